/*
 * Handles the dialog's other answer. It removes the selected recording from the list and from
 * recentPaths at the same index without touching the file on disk, then disables the open and
 * remove buttons.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class RemoveSelectionClickListener implements View.OnClickListener {
    private DeleteConfirmClickListener parent;

    RemoveSelectionClickListener(DeleteConfirmClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View view) {
        // The index is read once, so both lists lose the same entry and stay paired.
        int index = this.parent.recorder.recentList.getSelectedIndex();
        this.parent.recorder.recentList.removeItem(index);
        this.parent.recorder.recentPaths.remove(index);
        this.parent.recorder.openButton.setEnabled(false);
        this.parent.recorder.removeButton.setEnabled(false);
    }
}
