/*
 * Responds to the last parametric band's Q control. It recomputes the high-shelf curve from the
 * frequency, gain and Q held on bandPanels[5], invalidates the response view so it redraws, and
 * records an entry under highShelfQKey in the owner's settings map. The callback's int is ignored,
 * because every input comes from the panel.
 */
package ru.syleno.audio.audioeditor.effects.equalizer;

import java.util.Locale;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

final class EqBand5GainSeekListener implements SeekBarListener {
    private ParametricEqEffect owner;

    EqBand5GainSeekListener(ParametricEqEffect owner) { this.owner = owner; }

    @Override
    public final void onValueChanged(int value) {
        // The panel's Q is scaled by 1/10 here, so a panel Q of 5 draws as 0.5. The curve is
        // written into slot 5, the same index as the panel.
        owner.responseView.setBandCurve(
                5,
                ParametricEqEffect.computeHighShelfResponse(
                        owner.bandPanels[5].frequency,
                        owner.bandPanels[5].getGain(),
                        owner.bandPanels[5].getQ() / 10.0f,
                        owner.responseView.getMeasuredWidth(),
                        EqRenderMode.STANDARD
                ));

        owner.responseView.invalidate();

        owner.currentSettings.put(
                ParametricEqEffect.highShelfQKey,
                String.format(
                        Locale.US,
                        "",
                        owner.bandPanels[5].getQ()));
    }
}
