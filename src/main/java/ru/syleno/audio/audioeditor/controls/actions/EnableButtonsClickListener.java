/*
 * Click handler that removes the selected markers, then enables or disables both editors and the
 * export and remove buttons together.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class EnableButtonsClickListener implements View.OnClickListener {
    private MarkersFooter controller;

    EnableButtonsClickListener(MarkersFooter controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        controller.markersList.removeSelected();
        // Each control is enabled only while getSelectedMarkers() is still non-empty after the
        // removal; an empty set disables all four.
        controller.timeCodeEditor.setEnabled(controller.markersList.getSelectedMarkers().size() > 0);
        controller.nameEditor.setEnabled(controller.markersList.getSelectedMarkers().size() > 0);
        controller.exportButton.setEnabled(controller.markersList.getSelectedMarkers().size() > 0);
        controller.removeButton.setEnabled(controller.markersList.getSelectedMarkers().size() > 0);
    }
}
