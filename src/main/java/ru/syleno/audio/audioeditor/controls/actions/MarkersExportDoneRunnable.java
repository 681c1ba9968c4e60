/*
 * Reaches the activity through the click listener's controller and resets it to the main screen;
 * that is its only step.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class MarkersExportDoneRunnable implements Runnable {
    private ProcessClickListener controller;

    MarkersExportDoneRunnable(ProcessClickListener controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.controller.activity.resetToMainScreen();
    }
}
