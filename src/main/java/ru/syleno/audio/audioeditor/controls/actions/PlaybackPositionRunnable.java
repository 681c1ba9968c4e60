/*
 * Posted to the main handler by PlaybackTimerTask; moves the peak editor's end marker to the
 * workspace state's current position.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class PlaybackPositionRunnable implements Runnable {

    private PlaybackTimerTask task;

    PlaybackPositionRunnable(PlaybackTimerTask task){

        this.task = task;
    }

    @Override
    public final void run() {

        task.editor.peakEditor.setEndMarker(task.editor.host.getWorkspaceState().getPosition());
    }
}
