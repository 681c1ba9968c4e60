/*
 * Opens a tag editor screen seeded with the footer's current selectedFolder and registers a
 * FolderPickedCallback that writes the editor's result back to that field.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class FolderClickListener implements View.OnClickListener {
    final FileSaveFooter owner;
    FolderClickListener(FileSaveFooter fileSaveFooter) {
        owner=fileSaveFooter;
    }

    @Override
    public final void onClick(View v) {
        TagEditorTool editor=new TagEditorTool(owner.controller, owner.selectedFolder);
        editor.setListener(new FolderPickedCallback(this));
        owner.controller.setScreen(editor);
    }
}
