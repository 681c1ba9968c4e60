/*
 * Receives the outcome of the move queued by MoveThreadRunnable and hands each finish, error or
 * cancel event to the UI thread as a separate runnable, which reaches the panel through this
 * callback's owner chain; progress values are ignored.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.TaskListener;
import ru.syleno.audio.audioeditor.lang.MainController;

final class MoveCallback implements TaskListener {
    final MoveThreadRunnable owner;

    MoveCallback(MoveThreadRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void onFinished() {
        MainController.runOnUiThread2(new MultiSelectMoveSuccessRunnable(this));
    }

    @Override
    public final void onError(Exception error) {
        MainController.runOnUiThread2(new MultiSelectMoveErrorRunnable(this));
    }

    @Override
    public final void onCancelled() {
        MainController.runOnUiThread2(new MoveCancelRunnable(this));
    }

    @Override
    public final void onProgress(int progress) {}
}
