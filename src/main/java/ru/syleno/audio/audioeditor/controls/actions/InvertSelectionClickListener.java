/*
 * Click handler that flips the check state of the file list's entries through the list's invert
 * call.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class InvertSelectionClickListener implements View.OnClickListener {
    private FileOpenPanel editor;

    InvertSelectionClickListener(FileOpenPanel editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(View view) {
        editor.explorerList.invertChecked();
    }
}
