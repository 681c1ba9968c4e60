package ru.syleno.audio.audioeditor.effects.equalizer;

import java.util.Locale;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

final class EqBand5GainSeekListener implements SeekBarListener {
    private ParametricEqEffect owner;

    EqBand5GainSeekListener(ParametricEqEffect owner) { this.owner = owner; }

    @Override
    public final void onValueChanged(int value) {
        owner.eqView.setBandCurve(
                5,
                ParametricEqEffect.band5Curve(
                        owner.bands[5].frequency,
                        owner.bands[5].getGain(),
                        owner.bands[5].getQ() / 10.0f,
                        owner.eqView.getMeasuredWidth(),
                        EqRenderMode.STANDARD
                ));

        owner.eqView.invalidate();

        owner.settings.put(
                ParametricEqEffect.KEY_BAND5_Q,
                String.format(
                        Locale.US,
                        "",
                        owner.bands[5].getQ()));
    }
}
