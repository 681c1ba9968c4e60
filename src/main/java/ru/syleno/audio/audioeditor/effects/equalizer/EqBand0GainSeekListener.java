package ru.syleno.audio.audioeditor.effects.equalizer;

import java.util.Locale;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

final class EqBand0GainSeekListener implements SeekBarListener {
    private ParametricEqEffect owner;

    EqBand0GainSeekListener(ParametricEqEffect owner) {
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
                ParametricEqEffect.KEY_BAND0_Q,
                String.format(
                        Locale.US,
                        "",
                        owner.bands[0].getQ()));
    }
}
