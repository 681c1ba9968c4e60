/*
 * Leaving move mode puts the panel's content view back in the workspace and restores its directory
 * footer. It sets currentFooter to that same footer so the recorded footer matches the one on
 * screen.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class MultiSelectMoveExitClickListener implements View.OnClickListener {
    private MultiSelectMoveModeRunnable owner;

    MultiSelectMoveExitClickListener(MultiSelectMoveModeRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.owner.editor.controller.setWorkspaceView(owner.owner.editor.contentView);
        owner.owner.editor.controller.setFooterView(owner.owner.editor.directoryFooter);
        owner.owner.editor.currentFooter = owner.owner.editor.directoryFooter;
    }
}
