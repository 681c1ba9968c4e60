/*
 * Opens the format dialog for the recorder with a FormatConfig to edit. The custom (last) entry
 * uses the saved session, and any other entry uses a copy of the selected preset.
 * DialogResultCallback receives the dialog's result.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownAdapter;
import ru.syleno.audio.audioeditor.lang.SettingsStore;

final class RecorderOptionsClickListener implements View.OnClickListener {

    final SettingsStore settings;
    final RecorderScreen screen;

    RecorderOptionsClickListener(RecorderScreen screen, SettingsStore settings) {
        this.screen = screen;
        this.settings = settings;
    }

    @Override
    public final void onClick(View v) {
        FormatConfig config = screen.savedSession;
        // The last entry of the list stands for the user's own settings
        if (screen.qualityList.getSelectedIndex() ==
                ((DropDownAdapter) screen.qualityList.getAdapter())
                .getCount() - 1) {
            // An existing saved session is passed as is, but with none yet the custom entry starts
            // from a copy of the adapter's value at index 1.
            if (config == null) {
                config = ((FormatConfig) screen.qualityAdapter.getValue(1)).copy();
            }
        } else {
            // The dialog gets copy() of the preset, not the object held by the list.
            config = ((FormatConfig) screen.qualityList.getSelectedValue()).copy();
        }
        FormatDialog fd = new FormatDialog(
                screen,
                screen.context,
                config,
                new DialogResultCallback(this));
        screen.context.setScreen(fd);
    }
}
