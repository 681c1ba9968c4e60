/*
 * Cancel handler of the folder-name prompt: re-enables the path field and list, turns selection
 * mode off instead of restoring the saved value, and restores the footer kept before the prompt.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;
import android.view.ViewGroup;

final class RenameCancelListener implements View.OnClickListener {
    private DeleteRunnable owner;
    private ViewGroup group;

    RenameCancelListener(DeleteRunnable owner, ViewGroup group) {
        this.owner = owner;
        this.group = group;
    }

    @Override
    public final void onClick(View view) {
        owner.owner.editor.pathBar.setEnabled(true);
        owner.owner.editor.explorerList.setEnabled(true);
        owner.owner.editor.selectionMode = false;
        owner.owner.editor.controller.setFooterView(group);
    }
}
