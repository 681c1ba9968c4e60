/*
 * Receives the outcome of the copy queued by StartExportRunnable and hands each finish, error or
 * cancel event to the UI thread as a separate runnable, which reaches the panel through this
 * callback's starter chain.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.TaskListener;
import ru.syleno.audio.audioeditor.lang.MainController;

final class ExportCallback implements TaskListener {
    final StartExportRunnable starter;

    ExportCallback(StartExportRunnable starter) {
        this.starter = starter;
    }

    @Override
    public final void onFinished() {
        MainController.runOnUiThread2(new ExportSuccessRunnable(this));
    }

    @Override
    public final void onError(Exception error) {
        MainController.runOnUiThread2(new ExportFailedRunnable(this, error));
    }

    @Override
    public final void onCancelled() {
        MainController.runOnUiThread2(new ExportCancelRunnable(this));
    }

    /**
     * Progress values are discarded; nothing is posted for them.
     */
    @Override
    public final void onProgress(int progress) {}
}
