/*
 * Click handler that clears every marker from the list, then disables both editors and the export
 * and remove buttons, since nothing is left to act on.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class DisableButtonsClickListener implements View.OnClickListener {
    private MarkersFooter controller;

    DisableButtonsClickListener(MarkersFooter controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        controller.markersList.removeAll();
        controller.timeCodeEditor.setEnabled(false);
        controller.nameEditor.setEnabled(false);
        controller.exportButton.setEnabled(false);
        controller.removeButton.setEnabled(false);
    }
}
