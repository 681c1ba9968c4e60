/*
 * Records each move of a CompressorEffect slider as a decimal string under that effect's release
 * key in its outputParams map. It also shows the number in the effect's release label, followed by
 * localized text from the host.
 */
package ru.syleno.audio.audioeditor.effects.volume;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;
import ru.syleno.audio.audioeditor.lang.LanguageManager;

final class VolumeSliderListener implements SeekBarListener {
    private CompressorEffect owner;

    VolumeSliderListener(CompressorEffect comprVolEffect) {
        owner = comprVolEffect;
    }

    @Override
    public final void onValueChanged(int newValue) {
        owner.outputParams.put(CompressorEffect.releaseKey, Integer.toString(newValue));
        owner.releaseValue.setText((Integer.toString(newValue) + " " + owner.host.getResourceLoader().getString2(LanguageManager.KEY_DIALOG)));
    }
}
