/*
 * Enables or disables one tag field's text input as its checkbox toggles. The track and disc
 * fields also switch their count inputs, so each count follows its number's checkbox.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.widget.CompoundButton;

import ru.syleno.audio.audioeditor.opus.TagField;

final class FieldEnableListener implements CompoundButton.OnCheckedChangeListener {

    private TagEditorTool owner;

    private TagField field;

    FieldEnableListener(TagEditorTool owner, TagField field) {
        this.owner = owner;
        this.field = field;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Assumes editTexts holds an input for this field; a missing entry makes get return null
        // and this call throw.
        owner.editTexts.get(field).setEnabled(isChecked);
        if (field == TagField.TRACK) {
            owner.editTexts.get(TagField.TRACK_COUNT).setEnabled(isChecked);
        }
        if (field == TagField.DISC) {
            owner.editTexts.get(TagField.DISC_COUNT).setEnabled(isChecked);
        }
    }
}
