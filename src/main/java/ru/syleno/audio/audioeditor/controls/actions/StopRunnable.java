/*
 * Resets the play/pause button and clears the playing flag when playback has completed.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class StopRunnable implements Runnable {
    private PostPlayRunnable owner;

    StopRunnable(PostPlayRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.owner.screen.playPauseButton.release();
        this.owner.owner.screen.playing = false;
    }
}
