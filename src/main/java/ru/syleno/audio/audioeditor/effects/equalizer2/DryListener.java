/*
 * Shows the dry slider's raw position in ReverbFilter's dry label and stores the same number, as a
 * string, under dryKey in its presets map.
 */
package ru.syleno.audio.audioeditor.effects.equalizer2;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

final class DryListener implements SeekBarListener {
    private ReverbFilter owner;

    DryListener(ReverbFilter owner) {
        this.owner = owner;
    }

    @Override
    public void onValueChanged(int value) {
        owner.dryValue.setText(Integer.toString(value));
        owner.presets.put(ReverbFilter.dryKey, Integer.toString(value));
    }
}
