/*
 * Starts a marker export on click, taking one of three paths by b.getFlavorType() and the selected
 * markers. The first two store a new export task on the footer, run the export on a fresh thread
 * and show a dialog bound to that task with an end action and a cancel action. The third only
 * opens a confirmation screen. The footer field is what the task, end and cancel runnables use to
 * reach shared state.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.support.v4.media.b;
import android.view.View;

import java.util.SortedSet;

import ru.syleno.audio.audioeditor.lang.AudioSource;
import ru.syleno.audio.audioeditor.lang.FileTaskController;

final class ProcessClickListener implements View.OnClickListener {
    final MarkersFooter controller;

    ProcessClickListener(MarkersFooter controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        AudioSource source = controller.activity.getToolbarController().getSource();
        // Values below 2 take this path; here the destination is decoded on the click thread
        // before the worker starts.
        if (b.getFlavorType() < 2) {
            SortedSet selectedMarkers = controller.markersList.getSelectedMarkers();
            // Stored on the footer before the thread starts, because the worker and the cancel
            // action both read it from there.
            controller.exportTask = new MarkersExportTask();
            String path = FileTaskController.decodePath(controller.destinationList.getValue());
            new Thread(new ProcessTask(this, source, selectedMarkers, path)).start();
            controller.activity.showDialog(controller.exportTask,
                    null,
                    controller.localizer.getMessage(controller, MarkersFooter.groupKey),
                    new MarkersExportDoneRunnable(this),
                    true,
                    new CancelTask(this));
            return;
        }

        SortedSet selectedMarkers = controller.markersList.getSelectedMarkers();
        // This path runs only when allSegmentsShort accepts the selection; otherwise the
        // confirmation screen below is shown and nothing is exported.
        if (MarkersFooter.allSegmentsShort(controller, selectedMarkers)) {
            controller.exportTask = new MarkersExportTask();
            new Thread(new LegacyProcessTask(this, source, selectedMarkers)).start();
            controller.activity.showDialog(controller.exportTask,
                    null,
                    controller.localizer.getMessage(controller, MarkersFooter.groupKey),
                    new AdCompleteRunnable(this),
                    true,
                    new LegacyCancelTask(this));
            return;
        }

        ConfirmDialog confirm = new ConfirmDialog(controller.activity);
        controller.activity.setScreen(confirm);
    }
}
