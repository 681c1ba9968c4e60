/*
 * Cancel button of the rename input box: undoes what ExportGrantedRunnable did by turning the path
 * bar and explorer list back on and restoring the saved selectionMode.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class ExportCancelListener implements View.OnClickListener {
    private boolean previousFlag;
    private ExportGrantedRunnable owner;

    ExportCancelListener(ExportGrantedRunnable owner, boolean previousFlag) {
        this.owner = owner;
        this.previousFlag = previousFlag;
    }

    @Override
    public final void onClick(View view) {
        this.owner.owner.owner.pathBar.setEnabled(true);
        this.owner.owner.owner.explorerList.setEnabled(true);
        this.owner.owner.owner.selectionMode = this.previousFlag;
    }
}
