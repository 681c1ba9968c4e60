package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

/** Loop button of the playback toolbar: the player loops while the button is down. */
final class PlaybackLoopClickListener implements View.OnClickListener {

    private final EditorPanel editor;

    PlaybackLoopClickListener(EditorPanel editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.host.getWorkspaceState().setLooping(editor.loopButton.isChecked());
    }
}
