/*
 * Returns the cutter to its normal state once the export dialog ends: normal toolbar, time-code
 * footer and editing turned off.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class ExportFinishRunnable implements Runnable {
    private ExportTask task;

    ExportFinishRunnable(ExportTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.listener.footer.host.document.setToolbarView(task.listener.footer.host.toolbar);
        task.listener.footer.host.document.setFooterView(task.listener.footer.host.timeCodeView.getView());
        task.listener.footer.host.setEditingEnabled(false);
    }
}
