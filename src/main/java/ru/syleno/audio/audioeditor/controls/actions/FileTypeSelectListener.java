/*
 * Toolbar action listener that picks the explorer's file type by position.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.toolbar.ActionListener;
import ru.syleno.audio.audioeditor.controls.tools.filexplorers.FileType;

final class FileTypeSelectListener implements ActionListener {
    private FileOpenPanel owner;

    FileTypeSelectListener(FileOpenPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onAction(int index) {
        // The index is used directly as a position in FileType.copyValues(), so it must be between
        // 0 and the count of FileType values minus 1.
        this.owner.explorerList
                .setFileType(FileType.copyValues()[index]);
    }
}
