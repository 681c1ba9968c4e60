/*
 * Runnable that calls resampleToFile on the effect reached through the given ApplyListener.
 */
package ru.syleno.audio.audioeditor.effects.resample;

final class ApplyTask implements Runnable {

    private ApplyListener owner;

    ApplyTask(ApplyListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.owner.resampleToFile();
    }
}
