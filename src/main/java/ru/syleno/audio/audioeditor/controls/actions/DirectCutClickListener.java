/*
 * Each click builds a new direct cutter on the editor's host and shows it as the current screen.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

/** Tools toolbar: opens the direct cutter. */
final class DirectCutClickListener implements View.OnClickListener {

    private final EditorPanel editor;

    DirectCutClickListener(EditorPanel editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.host.setScreen(new DirectCutter(editor.host));
    }
}
