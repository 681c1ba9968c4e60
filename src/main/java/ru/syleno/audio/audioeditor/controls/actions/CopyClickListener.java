/*
 * Starts the copy flow for a FileOpenPanel.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.lang.FileTaskController;
import ru.syleno.audio.audioeditor.lang.Permission;

final class CopyClickListener implements View.OnClickListener {
    final FileOpenPanel owner;
    /**
     * Read back by CopyConfirmListener, which shows this task controller as the screen once
     * copying starts.
     */
    final FileTaskController task;

    CopyClickListener(FileOpenPanel owner, FileTaskController task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void onClick(View view) {
        // Asks for write-storage permission first; CopyRunnable runs if it is granted,
        // ShowMessageRunnable otherwise.
        this.owner.controller.requestPermission(Permission.WRITE_EXTERNAL_STORAGE, "android.permission.WRITE_EXTERNAL_STORAGE", new CopyRunnable(this),
                new ShowMessageRunnable(this));
    }
}
