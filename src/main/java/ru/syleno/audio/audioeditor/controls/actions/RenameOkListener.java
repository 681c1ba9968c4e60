/*
 * Closes the folder-name prompt: re-enables the path field and list, sets the path field to its
 * own path and points the list at it, then restores the saved selection mode and the earlier
 * footer.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class RenameOkListener implements View.OnClickListener {
    private RenameClickListener owner;

    RenameOkListener(RenameClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.owner.owner.editor.pathBar.setEnabled(true);
        owner.owner.owner.editor.pathBar.setPath(owner.owner.owner.editor.pathBar.getPath());
        owner.owner.owner.editor.explorerList.setEnabled(true);
        owner.owner.owner.editor.explorerList.setPath(owner.owner.owner.editor.pathBar.getPath());
        owner.owner.owner.editor.selectionMode = owner.overwrite;
        owner.owner.owner.editor.controller.setFooterView(owner.group);
    }
}
