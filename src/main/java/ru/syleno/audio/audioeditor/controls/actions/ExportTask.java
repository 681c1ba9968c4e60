/*
 * Runs once write permission is granted: it saves the chosen destination as a setting, starts the
 * export job on a new thread and shows a progress dialog bound to that job.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class ExportTask implements Runnable {
    final ExportPermissionListener listener;

    ExportTask(ExportPermissionListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The path is stored under DirectCutter.pathKey before the job starts.
        listener.footer.host.document.getSettingsStore().setValue(listener.footer.host,
                DirectCutter.pathKey, listener.footer.host.resolvedPath);

        final ExportJob job = new ExportJob(listener.footer);
        final Thread t = new Thread(new ExportWorker(this, job));

        t.start();

        ExportFinishRunnable finish = new ExportFinishRunnable(this);
        // The job object is shared, since the worker thread writes its state and the dialog reads
        // it; the same ExportFinishRunnable goes into both callback slots of showDialog.
        listener.footer.host.document.showDialog(job, listener.footer.host,
                listener.footer.host.stringProvider.getMessage(listener.footer.host, DirectCutter.messageKeyFour),
                finish, true, finish);
    }
}
