/*
 * Click handler that works only when the list has a current folder: it asks for write-storage
 * permission, running the folder-name prompt if granted or a warning runnable if refused. With no
 * current folder it shows a warning dialog at once.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.lang.FileTaskController;
import ru.syleno.audio.audioeditor.lang.Permission;

final class DeleteClickListener implements View.OnClickListener {
    final FileOpenPanel editor;
    final FileTaskController fileUtils;

    DeleteClickListener(FileOpenPanel editor, FileTaskController fileUtils) {
        this.editor = editor;
        this.fileUtils = fileUtils;
    }

    @Override
    public final void onClick(View view) {
        // A null current folder skips the permission request entirely.
        if (editor.explorerList.getCurrentDir() != null) {
            editor.controller.requestPermission(Permission.WRITE_EXTERNAL_STORAGE, "android.permission.WRITE_EXTERNAL_STORAGE", new DeleteRunnable(this), new DeniedMessageRunnable(this));
        } else {
            editor.controller.showMessageDialog(editor.language.getMessage(editor, FileOpenPanel.imagePathKey), null, MessageType.WARNING, AlertType.INFO, null, null);
        }
    }
}
