/*
 * Persists the auto-stop checkbox. Checking it stores "1" together with the current stop time;
 * unchecking it stores "0" and leaves the saved time as it was. The time editor is enabled only
 * while the box is checked.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.widget.CompoundButton;

import ru.syleno.audio.audioeditor.lang.SettingsStore;

final class RecordCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    private RecorderScreen recorder;
    /**
     * Despite its name, it is only used here to write settings values.
     */
    private SettingsStore permissionHelper;

    RecordCheckChangeListener(RecorderScreen recorder, SettingsStore permissionHelper) {
        this.recorder = recorder;
        this.permissionHelper = permissionHelper;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        if(checked) {
            this.permissionHelper.setValue(this.recorder, this.recorder.autoStopPrefKey, "1");
            // The stop time is saved at the moment the box is checked; later edits to the time are
            // not written by this listener.
            this.permissionHelper.setValue(this.recorder, this.recorder.autoStopTimePrefKey, this.recorder.autoStopTimeEdit.getTime().toString());
        }
        else {
            this.permissionHelper.setValue(this.recorder, this.recorder.autoStopPrefKey, "0");
        }

        this.recorder.autoStopTimeEdit.setEnabled(checked);
    }
}
