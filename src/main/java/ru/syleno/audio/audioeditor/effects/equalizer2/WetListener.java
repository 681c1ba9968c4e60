/*
 * Shows the wet slider's raw position in ReverbFilter's wet label and stores the same number, as a
 * string, under wetKey in its presets map.
 */
package ru.syleno.audio.audioeditor.effects.equalizer2;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

final class WetListener implements SeekBarListener {
    private ReverbFilter owner;

    WetListener(ReverbFilter owner) {
        this.owner = owner;
    }

    @Override
    public void onValueChanged(int value) {
        owner.wetValue.setText(Integer.toString(value));
        owner.presets.put(ReverbFilter.wetKey, Integer.toString(value));
    }
}
