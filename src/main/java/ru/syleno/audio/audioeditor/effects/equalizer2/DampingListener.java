/*
 * Shows the damping slider's raw position in ReverbFilter's damping label and stores the same
 * number, as a string, under dampingKey in its presets map.
 */
package ru.syleno.audio.audioeditor.effects.equalizer2;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

final class DampingListener implements SeekBarListener {
    private ReverbFilter owner;

    DampingListener(ReverbFilter owner) {
        this.owner = owner;
    }

    @Override
    public void onValueChanged(int value) {
        owner.dampingValue.setText(Integer.toString(value));
        owner.presets.put(ReverbFilter.dampingKey, Integer.toString(value));
    }
}
