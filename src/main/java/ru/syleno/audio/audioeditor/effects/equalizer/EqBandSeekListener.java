/*
 * Handles the gain control of one peaking band of the parametric equalizer, chosen by the index
 * given at construction. It rebuilds that band's curve from its panel's frequency, gain and Q,
 * redraws the view, and records an entry in the owner's settings map. The int argument is unused.
 */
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
        // The same index chooses the panel and the curve slot. The panel's Q is divided by 10, so
        // a panel value of 8 is drawn as 0.8.
        owner.responseView.setBandCurve(
                band,
                ParametricEqEffect.computePeakingResponse(
                        owner.bandPanels[band].frequency,
                        owner.bandPanels[band].getGain(),
                        owner.bandPanels[band].getQ() / 10.0f,
                        owner.responseView.getMeasuredWidth(),
                        EqRenderMode.STANDARD
                ));
        owner.responseView.invalidate();

        // The band index is part of the key, so different bands do not overwrite each other's
        // entries.
        owner.currentSettings.put(
                "" + Integer.toString(band)
                        + StringDecoder.ds(new byte[]{}),
                String.format(
                        Locale.US,
                        "",
                        owner.bandPanels[band].getGain()));
    }
}
