/*
 * Acts as the master switch for the tag-field group. Toggling it enables or disables every field
 * checkbox and the artwork checkbox. Each text input is enabled only when both this switch and
 * that field's own checkbox are checked.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.widget.CompoundButton;

import ru.syleno.audio.audioeditor.opus.TagField;

final class TrackFieldsListener implements CompoundButton.OnCheckedChangeListener {

    private TagEditorTool owner;

    TrackFieldsListener(TagEditorTool owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Only fields with a checkbox are visited. TRACK_COUNT and DISC_COUNT follow TRACK and
        // DISC, so unchecking the master switch disables DISC_COUNT even while DISC stays checked.
        for (TagField field : owner.checkBoxes.keySet() ) {
            owner.checkBoxes.get(field).setEnabled(isChecked);
            owner.editTexts.get(field).setEnabled(owner.checkBoxes.get(field).isChecked() && isChecked);
            if (field == TagField.TRACK) {
                owner.editTexts.get(TagField.TRACK_COUNT).setEnabled(owner.checkBoxes.get(field).isChecked() && isChecked);
            }
            if (field == TagField.DISC) {
                owner.editTexts.get(TagField.DISC_COUNT).setEnabled(owner.checkBoxes.get(field).isChecked() && isChecked);
            }
        }
        owner.artworkCheckBox.setEnabled(isChecked);
    }
}
