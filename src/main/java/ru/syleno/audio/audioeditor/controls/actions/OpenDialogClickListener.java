/*
 * Click handler that builds a properties view for the panel's current file, passing the panel in
 * too, and sets that view as the screen.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class OpenDialogClickListener implements View.OnClickListener {
    private FileOpenPanel editor;

    OpenDialogClickListener(FileOpenPanel editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(View view) {
        FilePropertiesView filePropertiesView = new FilePropertiesView(editor.controller, editor.currentFile, editor);
        editor.controller.setScreen(filePropertiesView);
    }
}
