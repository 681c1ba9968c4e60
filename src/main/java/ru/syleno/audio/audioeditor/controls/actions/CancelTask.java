/*
 * Cancel action for the export dialog; when run, it stops whichever export task the footer holds
 * at that moment.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class CancelTask implements Runnable {
    private ProcessClickListener controller;

    CancelTask(ProcessClickListener controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.controller.exportTask.stop();
    }
}
