/*
 * Keeps the recorder's auto-split settings in step with its checkbox.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.widget.CompoundButton;

import ru.syleno.audio.audioeditor.lang.SettingsStore;

/**
 * Saves the auto-split flag as "1" or "0" and enables the split time field only while it is checked.
 */
final class AutoSplitCheckListener implements CompoundButton.OnCheckedChangeListener {
    private RecorderScreen recorder;
    private SettingsStore settings;

    AutoSplitCheckListener(RecorderScreen recorder, SettingsStore settings) {
        this.recorder = recorder;
        this.settings = settings;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        if(checked) {
            this.settings.setValue(this.recorder, this.recorder.autoSplitPrefKey, "1");
            // The split time is stored only when the box is checked, taken as the field's current
            // text. Unchecking keeps the last stored time and writes only "0".
            this.settings.setValue(this.recorder, this.recorder.autoSplitTimePrefKey, this.recorder.autoSplitTimeEdit.getTime().toString());
        }
        else {
            this.settings.setValue(this.recorder, this.recorder.autoSplitPrefKey, "0");
        }

        // Runs after the settings are written, in both branches, so the field's enabled state
        // always matches the box.
        this.recorder.autoSplitTimeEdit.setEnabled(checked);
    }
}
