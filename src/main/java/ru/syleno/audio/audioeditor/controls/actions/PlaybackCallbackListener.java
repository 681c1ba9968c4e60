package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.std.ToolbarListener;
import ru.syleno.audio.audioeditor.lang.PlayState;

/**
 * Hears the player of the editor: when the clip has stopped, the main toolbar comes back (on the
 * main thread); run as a Runnable it does that at once.
 */
final class PlaybackCallbackListener implements ToolbarListener, Runnable {

    private final EditorPanel editor;

    PlaybackCallbackListener(EditorPanel editor) {
        this.editor = editor;
    }

    @Override
    public void onStateChanged(int state) {
        if (state == PlayState.STOPPED) {
            editor.host.getMainHandler().post(this);
        }
    }

    @Override
    public void run() {
        if (editor.host.getWorkspaceState().getState() != PlayState.PLAYING && editor.playbackToolbar.getParent() != null) {
            EditorPanel.stopPlayback(editor);
        }
    }
}
