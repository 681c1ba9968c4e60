package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.TaskListener;
import ru.syleno.audio.audioeditor.lang.MainController;

/**
 * Listener for the task queued by BrowseDeleteRunnable. Outcomes are posted to the UI thread, since
 * this is called off it.
 */
final class BrowseDeleteCallback implements TaskListener {
    final BrowseDeleteRunnable owner;

    BrowseDeleteCallback(BrowseDeleteRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void onFinished() {
        MainController.runOnUiThread2(new BrowseDeleteSuccessRunnable(this));
    }

    @Override
    public final void onError(Exception error) {
        // The error travels with the runnable so its message can be shown in the dialog.
        MainController.runOnUiThread2(new BrowseDeleteErrorRunnable(this, error));
    }

    @Override
    public final void onCancelled() {
        MainController.runOnUiThread2(new BrowseDeleteCancelRunnable(this));
    }

    @Override
    public final void onProgress(int progress) {}
}
