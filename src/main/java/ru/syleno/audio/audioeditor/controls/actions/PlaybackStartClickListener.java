package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import java.io.IOException;

import ru.syleno.audio.audioeditor.lang.TimeRange;

/** "To start" of the playback toolbar: playing goes on from the start of the selection (or clip). */
final class PlaybackStartClickListener implements View.OnClickListener {

    private final EditorPanel editor;

    PlaybackStartClickListener(EditorPanel editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        TimeRange selection = editor.host.getToolbarController().getSelection();
        try {
            editor.host.getWorkspaceState().seek(selection != null ? selection.getStart() : 0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
