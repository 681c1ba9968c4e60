/*
 * Handles the channel manager's remove button. fileEntries and the fileList rows share indices, so
 * both lose the same position.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

/**
 * Removes the selected file from the channel manager; the source rows are rebuilt without it.
 */
final class RemoveClickListener implements View.OnClickListener {
    private ChannelManager owner;

    RemoveClickListener(ChannelManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int index = owner.fileList.getSelectedIndex();
        // No selection (-1) or an index past the entries leaves everything unchanged.
        if (index < 0 || index >= owner.fileEntries.size()) {
            return;
        }
        PeakItem item = (PeakItem) owner.fileEntries.remove(index);
        // The removed item's source is closed as it leaves the list.
        item.source.close();
        owner.fileList.removeRow(index);
        // The rows are rebuilt for the channel count currently chosen in channelCountList.
        owner.rebuildRows(((Integer) owner.channelCountList.getSelectedValue()).intValue());
        // After removal nothing is selected, so the button is disabled.
        owner.removeButton.setEnabled(false);
    }
}
