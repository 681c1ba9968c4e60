/*
 * Cancel action for the second export path's dialog: when run, it stops the export task the footer
 * holds at that moment.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class LegacyCancelTask implements Runnable {
    private ProcessClickListener controller;

    LegacyCancelTask(ProcessClickListener controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.controller.exportTask.stop();
    }
}
