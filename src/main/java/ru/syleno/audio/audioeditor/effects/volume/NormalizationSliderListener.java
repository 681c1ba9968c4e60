/*
 * Stores each move of a VolumeNormalization slider as a decimal string under the target key in
 * that owner's defaults map. It also shows the number with a localized suffix in the owner's value
 * label.
 */
package ru.syleno.audio.audioeditor.effects.volume;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;
import ru.syleno.audio.audioeditor.lang.LanguageManager;

final class NormalizationSliderListener implements SeekBarListener {
    private VolumeNormalization owner;

    NormalizationSliderListener(VolumeNormalization volumeNormalization) {
        owner = volumeNormalization;
    }

    @Override
    public final void onValueChanged(int newValue) {
        // Overwrites the previous target, so only the last slider value stays in the map.
        owner.defaults.put(VolumeNormalization.targetKey, Integer.toString(newValue));
        owner.valueLabel.setText((Integer.toString(newValue) + " " + owner.localizer.getString2(LanguageManager.KEY_HEADER)));
    }
}
