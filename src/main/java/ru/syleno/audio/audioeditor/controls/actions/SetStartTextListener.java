/*
 * Saves each seek on its control as the recorder screen's auto-stop time. The timecode's string
 * form is stored through the settings store under the screen's key.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.Timecode;
import ru.syleno.audio.audioeditor.controls.std.SeekListener;
import ru.syleno.audio.audioeditor.lang.SettingsStore;

final class SetStartTextListener implements SeekListener {

    private RecorderScreen screen;

    private SettingsStore settings;

    SetStartTextListener(RecorderScreen screen, SettingsStore settings) {
        this.screen = screen;
        this.settings = settings;
    }

    @Override
    public final void onSeek(Timecode c) {
        settings.setValue(screen, screen.autoStopTimePrefKey, c.toString());
    }
}
