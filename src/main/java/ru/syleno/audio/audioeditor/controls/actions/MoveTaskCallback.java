/*
 * Receives the move task's outcome. Finished, error and cancelled each post a runnable through
 * MainController.runOnUiThread2, and all three runnables do the same refresh of screens and the
 * file list. Progress updates are ignored.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.TaskListener;
import ru.syleno.audio.audioeditor.lang.MainController;

final class MoveTaskCallback implements TaskListener {
    final MoveTaskRunnable owner;

    MoveTaskCallback(MoveTaskRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgress(int progress) {
    }

    @Override
    public final void onFinished() {
        MainController.runOnUiThread2(new MoveSuccessRunnable(this));
    }

    /**
     * The exception is not passed on; the error handler only refreshes the view.
     */
    @Override
    public final void onError(Exception error) {
        MainController.runOnUiThread2(new MoveErrorRunnable(this));
    }

    @Override
    public final void onCancelled() {
        MainController.runOnUiThread2(new MoveDoneRunnable(this));
    }
}
