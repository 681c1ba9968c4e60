/*
 * Click handler that stops playback of the editor panel it was built with, by calling
 * EditorPanel.stopPlayback on that panel.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

/** Exit of the playback toolbar: stops playing. */
final class PlaybackExitClickListener implements View.OnClickListener {

    private final EditorPanel editor;

    PlaybackExitClickListener(EditorPanel editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        EditorPanel.stopPlayback(editor);
    }
}
