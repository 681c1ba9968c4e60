/*
 * Timer task that, while playing, posts a PositionRunnable-based marker update to the main handler
 * rather than touching views from the timer thread; once stopped it cancels itself.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import java.util.TimerTask;
import ru.syleno.audio.audioeditor.lang.PlayState;

final class PlaybackTimerTask extends TimerTask {

    final EditorPanel editor;

    PlaybackTimerTask(EditorPanel editor) {

        this.editor = editor;
    }

    @Override
    public final void run() {

        // Any other play state does nothing, and the task keeps running.
        if (editor.host.getWorkspaceState().getPlayState() == PlayState.PLAYING)
            editor.host.getMainHandler().post(new PlaybackPositionRunnable(this));
        else
        if (editor.host.getWorkspaceState().getPlayState() == PlayState.STOPPED) {
            this.cancel();
        }
    }
}
