/*
 * Starts playback of the panel's selected file from position 0; PlaybackStateListener runs it on a
 * new thread.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class PlayRunnable implements Runnable {
    private PlaybackStateListener owner;

    PlayRunnable(PlaybackStateListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.screen.mainController.getWorkspaceState().play(this.owner.screen.selectedFile, 0L);
    }
}
