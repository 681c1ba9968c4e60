package ru.syleno.audio.audioeditor.effects.equalizer;

import java.util.Locale;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

final class EqBand0SeekListener implements SeekBarListener {
    private ParametricEqEffect owner;

    EqBand0SeekListener(ParametricEqEffect owner) {
        this.owner = owner;
    }

    @Override
    public final void onValueChanged(int value) {
        owner.eqView.setBandCurve(
                0,
                ParametricEqEffect.band0Curve(
                        owner.bands[0].frequency,
                        owner.bands[0].getGain(),
                        owner.bands[0].getQ() / 10.0f,
                        owner.eqView.getMeasuredWidth(),
                        EqRenderMode.STANDARD
                ));
        owner.eqView.invalidate();

        owner.settings.put(
                ParametricEqEffect.KEY_BAND0_GAIN,
                String.format(
                        Locale.US,
                        "",
                        owner.bands[0].getGain()));
    }
}
