/*
 * Replaces the toolbar controller's marker set with the markers selected in the list, then
 * refreshes the toolbar so the new set is shown.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import java.util.SortedSet;

final class MarkersListApplyClickListener implements View.OnClickListener {
    private MarkersFooter controller;

    MarkersListApplyClickListener(MarkersFooter controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        // The selection is read before the set is cleared. If it were the controller's own set,
        // clear would empty it first.
        SortedSet selectedMarkers = controller.markersList.getSelectedMarkers();
        controller.activity.getToolbarController().getMarkers().clear();
        controller.activity.getToolbarController().getMarkers().addAll(selectedMarkers);
        controller.activity.getToolbarController().refresh();
    }
}
