/*
 * Shows the stereo slider's raw position in ReverbFilter's stereo label and stores the same
 * number, as a string, under stereoKey in its presets map.
 */
package ru.syleno.audio.audioeditor.effects.equalizer2;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

final class StereoListener implements SeekBarListener {
    private ReverbFilter owner;

    StereoListener(ReverbFilter owner) {
        this.owner = owner;
    }

    @Override
    public void onValueChanged(int value) {
        owner.stereoValue.setText(Integer.toString(value));
        owner.presets.put(ReverbFilter.stereoKey, Integer.toString(value));
    }
}
