/*
 * Completion callback for playback: posts StopRunnable through the controller's handler, so the
 * button change runs on that handler's thread rather than on the caller's.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class PostPlayRunnable implements Runnable {
    final PlaybackStateListener owner;

    PostPlayRunnable(PlaybackStateListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.screen.mainController.getMainHandler().post(new StopRunnable(this));
    }
}
