/*
 * Calls generate on the given waveform loader on whatever thread runs it; OpenProjectRunnable
 * starts it on a new thread and gives the same loader to a loading dialog.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.lang.WaveformLoader;

final class CloseClipRunnable implements Runnable {

    private OpenProjectRunnable owner;
    private WaveformLoader loader;

    CloseClipRunnable(OpenProjectRunnable owner, WaveformLoader loader) {

        this.owner = owner;
        this.loader = loader;
    }

    @Override
    public final void run() {

        loader.generate();
    }
}
