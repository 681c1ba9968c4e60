/*
 * Shows the decay slider's raw position in ReverbFilter's decay label and stores the same number,
 * as a string, under decayKey in its presets map.
 */
package ru.syleno.audio.audioeditor.effects.equalizer2;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

final class DecayListener implements SeekBarListener {
    private ReverbFilter owner;

    DecayListener(ReverbFilter owner) {
        this.owner = owner;
    }

    @Override
    public void onValueChanged(int value) {
        owner.decayValue.setText(Integer.toString(value));
        owner.presets.put(ReverbFilter.decayKey, Integer.toString(value));
    }
}
