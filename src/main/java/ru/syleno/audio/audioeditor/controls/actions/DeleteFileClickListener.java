/*
 * Deletes the selected recording's file from storage. It then drops the same index from the
 * visible list and from recentPaths, so the two stay aligned, and disables the open and remove
 * buttons.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import java.io.File;

final class DeleteFileClickListener implements View.OnClickListener {
    private DeleteConfirmClickListener parent;

    DeleteFileClickListener(DeleteConfirmClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View view) {
        // The path is looked up while the entry is still in both lists; the removal below uses the
        // selected index read again on the next line.
        new File((String)this.parent.recorder.recentPaths.get(this.parent.recorder.recentList.getSelectedIndex())).delete();
        int index = this.parent.recorder.recentList.getSelectedIndex();
        this.parent.recorder.recentList.removeItem(index);
        // Removing the same index from recentPaths keeps each list row paired with its path.
        this.parent.recorder.recentPaths.remove(index);
        this.parent.recorder.openButton.setEnabled(false);
        this.parent.recorder.removeButton.setEnabled(false);
    }
}
