package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.lang.PlayState;

/** Waits while the clip plays; when it has stopped, the editor leaves the playback toolbar. */
final class PlaybackThreadRunnable implements Runnable {

    private final EditorPanel editor;

    PlaybackThreadRunnable(EditorPanel editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        while (editor.host.getWorkspaceState().getState() == PlayState.PLAYING) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
        editor.host.getMainHandler().post(new PlaybackCallbackListener(editor));
    }
}
