/*
 * Turns the low-cut slider position into a frequency in Hz, then shows that frequency and stores
 * it under lowCutKey in ReverbFilter's presets.
 */
package ru.syleno.audio.audioeditor.effects.equalizer2;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

final class LowCutListener implements SeekBarListener {
    private ReverbFilter owner;

    LowCutListener(ReverbFilter owner) {
        this.owner = owner;
    }

    @Override
    public void onValueChanged(int value) {
        // seek bar position to frequency: 4 Hz steps up to 768 Hz, then 128 Hz steps
        int frequency;
        // Position 0 gives 20 Hz and position 187 gives 768 Hz.
        if (value <= 187) {
            frequency = 20 + value * 4;
        } else if (value == 188) {
            frequency = 800;
        } else if (value == 189) {
            frequency = 960;
        } else if (value == 190) {
            frequency = 1024;
        } else {
            // For example, position 353 gives 1024 + 162 * 128 = 21760 Hz.
            frequency = 1024 + (value - 191) * 128;
        }
        // This check runs after the mapping and overrides it, so position 354 and above give 22000
        // Hz.
        if (value >= 354) {
            frequency = 22000;
        }
        owner.lowCutValue.setText(Integer.toString(frequency));
        owner.presets.put(ReverbFilter.lowCutKey, Integer.toString(frequency));
    }
}
