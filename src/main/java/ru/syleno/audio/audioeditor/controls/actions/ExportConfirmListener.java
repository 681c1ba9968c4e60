/*
 * Apply button of the rename input box: renames the panel's current file inside its own folder to
 * the name typed by the user, then reloads the explorer list.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import java.io.File;

import ru.syleno.audio.audioeditor.lang.FileTaskController;

final class ExportConfirmListener implements View.OnClickListener {
    private boolean previousFlag;
    private InputBoxFooter dialog;
    private ExportGrantedRunnable runnable;

    ExportConfirmListener(ExportGrantedRunnable runnable, boolean previousFlag, InputBoxFooter dialog) {
        this.runnable = runnable;
        this.previousFlag = previousFlag;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String path = FileTaskController.decodePath(this.runnable.owner.owner.currentFile);
        // If the path cannot be decoded, or the file is no longer there, nothing happens and the
        // box's effects are not undone here.
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                this.runnable.owner.owner.selectionMode = this.previousFlag;
                // Keeps the parent folder and swaps only the name: for /sdcard/rec/a.wav and input
                // b.wav the new path is /sdcard/rec/b.wav.
                String newPath =
                        (new StringBuilder()).append(file.getParentFile().getPath()).append("/").append(this.dialog.getResult()).toString();
                FileTaskController.renameFile(file.getPath(), newPath);
                this.runnable.owner.owner.pathBar.setEnabled(true);
                this.runnable.owner.owner.explorerList.setEnabled(true);
                // Setting the same folder again and then resetting reloads the list, so the
                // renamed entry appears.
                this.runnable.owner.owner.explorerList.setPath(this.runnable.owner.owner.explorerList.getCurrentDir());
                this.runnable.owner.owner.explorerList.reset();
            }
        }
    }
}
