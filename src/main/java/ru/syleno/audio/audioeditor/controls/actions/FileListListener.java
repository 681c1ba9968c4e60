package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownListener;

/** A file row of the channel manager was selected: it can be removed. */
final class FileListListener implements DropDownListener {
    private ChannelManager owner;

    FileListListener(ChannelManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(String text, Object value) {
        owner.removeButton.setEnabled(owner.fileList.getSelectedIndex() >= 0);
    }
}
