package ru.syleno.audio.audioeditor.effects.equalizer;

import java.util.Locale;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;
import ru.syleno.audio.audioeditor.util.StringDecoder;

final class EqBandSeekListener implements SeekBarListener {
    private ParametricEqEffect owner;
    private int band;

    EqBandSeekListener(ParametricEqEffect owner, int band) {
        this.owner = owner;
        this.band = band;
    }

    @Override
    public final void onValueChanged(int value) {
        owner.eqView.setBandCurve(
                band,
                ParametricEqEffect.bandCurve(
                        owner.bands[band].frequency,
                        owner.bands[band].getGain(),
                        owner.bands[band].getQ() / 10.0f,
                        owner.eqView.getMeasuredWidth(),
                        EqRenderMode.STANDARD
                ));
        owner.eqView.invalidate();

        owner.settings.put(
                "" + Integer.toString(band)
                        + StringDecoder.ds(new byte[]{}),
                String.format(
                        Locale.US,
                        "",
                        owner.bands[band].getGain()));
    }
}
