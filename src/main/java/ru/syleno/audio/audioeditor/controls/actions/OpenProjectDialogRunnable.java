/*
 * Replaces the host's current screen with a new RecorderScreen built on that host;
 * OpenProjectClickListener supplies this runnable to its permission request.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class OpenProjectDialogRunnable implements Runnable {

    private OpenProjectClickListener owner;

    OpenProjectDialogRunnable(OpenProjectClickListener owner){

        this.owner = owner;
    }

    @Override
    public final void run() {

        owner.editor.host.setScreen(new RecorderScreen(owner.editor.host));
    }
}
