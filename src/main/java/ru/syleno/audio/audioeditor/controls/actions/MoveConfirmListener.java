/*
 * Confirm button of the move footer.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.lang.FileTaskController;

final class MoveConfirmListener implements View.OnClickListener {
    final MoveRunnable owner;
    private boolean previousFlag;

    MoveConfirmListener(MoveRunnable owner, boolean previousFlag) {
        this.owner = owner;
        this.previousFlag = previousFlag;
    }

    @Override
    public final void onClick(View view) {
        this.owner.owner.owner.selectionMode = this.previousFlag;
        // The same controller object is handed to the worker thread and shown as the screen, so
        // progress of this move appears there.
        FileTaskController task = this.owner.owner.owner.controller.getEventBus();
        (new Thread(new MoveTaskRunnable(this, task))).start();
        this.owner.owner.owner.controller.setScreen(task);
    }
}
