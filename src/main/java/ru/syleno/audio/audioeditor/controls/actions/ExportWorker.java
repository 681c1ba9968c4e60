/*
 * Thread body for the export, which runs ExportJob.export() on the worker thread.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class ExportWorker implements Runnable {
    private ExportTask task;
    private ExportJob job;

    ExportWorker(ExportTask task, ExportJob job) {
        this.task = task;
        this.job = job;
    }

    @Override
    public final void run() {
        job.export();
    }
}
