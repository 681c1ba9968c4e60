package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownListener;

/** Another row of the tag editor's list was selected: its tags fill the fields. */
final class SelectionListener2 implements DropDownListener {
    private TagEditorTool owner;

    SelectionListener2(TagEditorTool owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(String text, Object value) {
        owner.updateTagFields();
        owner.removeItem.setEnabled(true);
    }
}
