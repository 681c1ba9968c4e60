/*
 * Confirm button of the copy footer.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class CopyConfirmListener implements View.OnClickListener {
    final CopyRunnable owner;
    private boolean previousFlag;

    CopyConfirmListener(CopyRunnable owner, boolean previousFlag) {
        this.owner = owner;
        this.previousFlag = previousFlag;
    }

    @Override
    public final void onClick(View view) {
        // Restores the panel's selection mode first, then starts the background thread and shows
        // the task screen.
        this.owner.owner.owner.selectionMode = this.previousFlag;
        (new Thread(new StartExportRunnable(this))).start();
        this.owner.owner.owner.controller.setScreen(this.owner.owner.task);
    }
}
