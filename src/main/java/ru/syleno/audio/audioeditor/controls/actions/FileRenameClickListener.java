/*
 * Asks the controller for external-storage write access before exporting from the file panel. Both
 * runnables receive this listener, so they reach the panel through owner.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.lang.Permission;

final class FileRenameClickListener implements View.OnClickListener {
    final FileOpenPanel owner;

    FileRenameClickListener(FileOpenPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // ExportGrantedRunnable runs once write permission is granted; ExportDeniedRunnable runs
        // on refusal.
        this.owner.controller.requestPermission(Permission.WRITE_EXTERNAL_STORAGE, "android.permission.WRITE_EXTERNAL_STORAGE",
                new ExportGrantedRunnable(this), new ExportDeniedRunnable(this));
    }
}
