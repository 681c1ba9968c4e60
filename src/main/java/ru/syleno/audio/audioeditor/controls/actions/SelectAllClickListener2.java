package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import java.util.SortedSet;

final class SelectAllClickListener2 implements View.OnClickListener {
    private MarkersFooter controller;

    SelectAllClickListener2(MarkersFooter controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        SortedSet selectedMarkers = controller.markersList.getSelectedMarkers();
        controller.activity.getToolbarController().getMarkers().clear();
        controller.activity.getToolbarController().getMarkers().addAll(selectedMarkers);
        controller.activity.getToolbarController().refresh();
    }
}
