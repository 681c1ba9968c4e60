/*
 * Handles the export button click by asking for external storage write permission, with ExportTask
 * to run if it is granted and ExportFailRunnable if it is refused. footer is package-visible so
 * that both can reach the cutter through it.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.lang.Permission;

final class ExportPermissionListener implements View.OnClickListener {
    final MarkersExportFooter footer;
    private DirectCutter host;

    ExportPermissionListener(MarkersExportFooter footer, DirectCutter host) {
        this.footer = footer;
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        footer.host.document.requestPermission(
                Permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, new ExportTask(this),
                new ExportFailRunnable(this));
    }
}
