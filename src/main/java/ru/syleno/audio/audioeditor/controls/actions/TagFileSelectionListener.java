package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownListener;

/** Another row of the tag editor's list was selected: its tags fill the fields. */
final class TagFileSelectionListener implements DropDownListener {
    private TagEditorTool owner;

    TagFileSelectionListener(TagEditorTool owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(String text, Object value) {
        owner.updateTagFields();
        owner.removeItem.setEnabled(true);
    }
}
