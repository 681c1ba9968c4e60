package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownListener;

/** Output channel count chosen in the footer: the source rows are rebuilt for it. */
final class DropDownChangeListener implements DropDownListener {
    private ChannelManager owner;

    DropDownChangeListener(ChannelManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(String text, Object value) {
        owner.rebuildRows(((Integer) value).intValue());
    }
}
