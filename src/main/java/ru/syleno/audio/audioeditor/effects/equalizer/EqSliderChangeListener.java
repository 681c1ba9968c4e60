/*
 * Applies a moved graphic-equalizer slider to the chart and to the stored values. A slider step is
 * 0.2, so a value of 12 becomes 2.4. In multichannel mode the change goes to the channel selected
 * in the dropdown, under a per-channel key; otherwise it goes to curve 0 under the shared band
 * key.
 */
package ru.syleno.audio.audioeditor.effects.equalizer;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

final class EqSliderChangeListener implements SeekBarListener {
    private GraphicEqFilter owner;
    private EqBand band;

    EqSliderChangeListener(GraphicEqFilter owner, EqBand band) {
        this.owner = owner;
        this.band = band;
    }

    @Override
    public final void onValueChanged(int value) {
        if (owner.multichannelCheckBox.isChecked()) {
            float v = value * 0.2f;

            // The preamp uses the chart overload without a band and is passed the negated value,
            // so a slider value of 5 sends -1.0.
            if (band != EqBand.EQ_PREAMP)
                owner.chart.setBandGain(owner.channelDropDown.getSelectedIndex(), band, v);
            else owner.chart.setBandGain(owner.channelDropDown.getSelectedIndex(), -v);

            owner.values.put(GraphicEqFilter.channelBandKey(owner.channelDropDown.getSelectedIndex(), band), Float.toString(v));
            // Returning here keeps a per-channel edit out of the shared band key below.
            return;
        }

        float v = value * 0.2f;

        if (band != EqBand.EQ_PREAMP)
            owner.chart.setBandGain(0, band, v);
        else owner.chart.setBandGain(0, -v);

        owner.values.put(GraphicEqFilter.bandKey(band), Float.toString(v));
    }
}
