/*
 * Reacts to a pick in the export destination drop-down by storing the chosen path on the cutter,
 * where ExportTask later saves it, and enabling export only when that path is writable.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.lang.FileTaskController;
import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownListener;

final class DestinationSelectListener implements DropDownListener {
    private MarkersExportFooter footer;
    private DirectCutter host;

    DestinationSelectListener(MarkersExportFooter footer, DirectCutter host) {
        this.footer = footer;
        this.host = host;
    }

    @Override
    public final void onItemSelected(String s, Object obj) {
        footer.host.resolvedPath = s;
        footer.exportButton.setEnabled(FileTaskController.canWriteTo(s));
    }
}
