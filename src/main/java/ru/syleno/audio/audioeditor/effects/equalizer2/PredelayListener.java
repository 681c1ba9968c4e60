/*
 * Shows the predelay slider's raw position in ReverbFilter's predelay label and stores the same
 * number, as a string, under predelayKey in its presets map.
 */
package ru.syleno.audio.audioeditor.effects.equalizer2;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

final class PredelayListener implements SeekBarListener {
    private ReverbFilter owner;

    PredelayListener(ReverbFilter owner) {
        this.owner = owner;
    }

    @Override
    public void onValueChanged(int value) {
        owner.predelayValue.setText(Integer.toString(value));
        owner.presets.put(ReverbFilter.predelayKey, Integer.toString(value));
    }
}
