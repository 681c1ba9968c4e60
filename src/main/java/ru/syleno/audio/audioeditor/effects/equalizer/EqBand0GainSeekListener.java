/*
 * Handles a change to the first parametric band's Q control. It rebuilds that band's low-shelf
 * curve from the panel's current frequency, gain and Q, redraws the response view, and then writes
 * an entry under lowShelfQKey into the owner's settings map. The int passed in is not used; every
 * value is read from bandPanels[0].
 */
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
        // The panel's Q is divided by 10 before the curve is computed, so a panel Q of 7 becomes
        // 0.7. The curve is sized to the view's measured width.
        owner.responseView.setBandCurve(
                0,
                ParametricEqEffect.computeLowShelfResponse(
                        owner.bandPanels[0].frequency,
                        owner.bandPanels[0].getGain(),
                        owner.bandPanels[0].getQ() / 10.0f,
                        owner.responseView.getMeasuredWidth(),
                        EqRenderMode.STANDARD
                ));
        owner.responseView.invalidate();

        // The redraw comes first, so the curve updates even though the map entry is written
        // afterwards.
        owner.currentSettings.put(
                ParametricEqEffect.lowShelfQKey,
                String.format(
                        Locale.US,
                        "",
                        owner.bandPanels[0].getQ()));
    }
}
