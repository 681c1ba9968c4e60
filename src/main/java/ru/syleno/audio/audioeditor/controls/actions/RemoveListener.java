/*
 * Click handler that removes tracks from the tag editor. Afterwards, remove and save stay enabled
 * only while tracks remain.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

/** Removes the checked files (or the selected one) from the tag editor's list. */
final class RemoveListener implements View.OnClickListener {
    private TagEditorTool owner;

    RemoveListener(TagEditorTool owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        Integer[] checked = owner.fileList.getCheckedRows();
        if (checked.length > 0) {
            // Walks the checked array from its end. If rows are listed in ascending order, for
            // example 1 and 3, removing 3 first keeps index 1 on the same track.
            for (int i = checked.length - 1; i >= 0; i--) {
                owner.removeTrack(checked[i].intValue());
            }
        } else if (owner.fileList.getSelectedIndex() >= 0) {
            owner.removeTrack(owner.fileList.getSelectedIndex());
        }
        owner.removeItem.setEnabled(owner.tracks.size() > 0);
        owner.saveItem.setEnabled(owner.tracks.size() > 0);
    }
}
