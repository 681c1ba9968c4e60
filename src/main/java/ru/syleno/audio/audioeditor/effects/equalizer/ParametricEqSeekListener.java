/*
 * Handles the parametric preamp control. The slider value is divided by 10, so 25 becomes 2.5.
 * That value is sent to the response view, which is then redrawn, and an entry is recorded under
 * preampGainKey.
 */
package ru.syleno.audio.audioeditor.effects.equalizer;

import java.util.Locale;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

final class ParametricEqSeekListener implements SeekBarListener {
    private ParametricEqEffect owner;

    ParametricEqSeekListener(ParametricEqEffect owner) {
        this.owner = owner;
    }

    @Override
    public final void onValueChanged(int value) {
        owner.responseView.setPreampGain(value / 10.0f);
        owner.responseView.invalidate();

        owner.currentSettings.put(
                ParametricEqEffect.preampGainKey,
                String
                .format(
                        Locale.US,
                        "",
                        value / 10.0f));
    }
}
