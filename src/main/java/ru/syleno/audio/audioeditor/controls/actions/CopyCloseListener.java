/*
 * Exit button of the copy toolbar: puts the panel back as it was before copy mode.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class CopyCloseListener implements View.OnClickListener {
    private CopyRunnable owner;
    private boolean previousFlag;
    private View groupView;

    CopyCloseListener(CopyRunnable owner, boolean previousFlag, View groupView) {
        this.owner = owner;
        this.previousFlag = previousFlag;
        this.groupView = groupView;
    }

    @Override
    public final void onClick(View view) {
        // Restores the selectionMode value saved when copy mode began, not a fixed value.
        this.owner.owner.owner.selectionMode = this.previousFlag;
        this.owner.owner.owner.controller.setWorkspaceView(this.owner.owner.owner.contentView);
        // groupView is the footer that was current before the copy footer replaced it.
        this.owner.owner.owner.controller.setFooterView(this.groupView);
    }
}
