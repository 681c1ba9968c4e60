/*
 * Switches the graphic equalizer between per-channel curves and one shared curve when the checkbox
 * changes. When it is checked, the listener sets the multichannel flag in the owner's values and
 * draws one chart curve per channel of the current source. It then loads the sliders from the
 * channel selected in the dropdown. When it is unchecked, it clears the flag, draws a single curve
 * from the shared band gains, and loads the sliders from that curve. In both cases the channel
 * dropdown is left enabled only in multichannel mode.
 */
package ru.syleno.audio.audioeditor.effects.equalizer;

import android.widget.CompoundButton;

import java.util.Arrays;

final class EqEnableListener implements CompoundButton.OnCheckedChangeListener {
    private GraphicEqFilter owner;

    EqEnableListener(GraphicEqFilter owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            owner.values.put(GraphicEqFilter.multichannelKey, GraphicEqFilter.multichannelOn);
            // The chart is cleared first so that curves from the previous mode are not left on
            // screen.
            owner.chart.clearBands();

            for (int i = 0; i < owner.host.getToolbarController().getSource().getChannelCount(); i++) {
                float[] settings = owner.readChannelGains(i, owner.values);
                // Entries 1 to 10 of settings are the ten bands and entry 0 is the preamp, so
                // settings needs at least 11 entries. bandColors needs one entry per channel, and
                // labels are 1-based, so channel 0 is shown as 1.
                owner.chart.addBand(
                        Arrays.copyOfRange(settings, 1, 10 + 1),
                        settings[0],
                        owner.bandColors[i],
                        Integer.toString(i + 1));

                // Only the channel selected in the dropdown drives the sliders; the other channels
                // appear only on the chart.
                if (i == owner.channelDropDown.getSelectedIndex()) {
                    for (EqBand band : EqBand.bands()) {
                        // Each slider is set to round(gain × 5), so a gain of 2.4 gives 12.
                        // EqSliderChangeListener multiplies by 0.2 to turn it back into 2.4. The
                        // preamp reads index 0.
                        if (band != EqBand.EQ_PREAMP)
                            owner.sliderMap.get(band).setValue(
                                    Math.round(settings[band.ordinal()] * 5.0f));
                        else
                            owner.sliderMap.get(band).setValue(
                                    Math.round(settings[-band.ordinal()] * 5.0f));
                    }
                }
            }
        } else {
            owner.values.put(GraphicEqFilter.multichannelKey, GraphicEqFilter.multichannelOff);
            owner.chart.clearBands();
            float[] settings = owner.readBandGains(owner.values);
            // In single-curve mode the curve always uses the first colour, and its label comes
            // from the owner's settings message.
            owner.chart.addBand(
                    Arrays.copyOfRange(settings, 1, 10 + 1),
                    settings[0],
                    owner.bandColors[0],
                    owner.settings.getMessage(owner, GraphicEqFilter.chartModeKey));

            for (EqBand band : EqBand.bands()) {
                if (band != EqBand.EQ_PREAMP)
                    owner.sliderMap.get(band).setValue(
                            Math.round(settings[band.ordinal()] * 5.0f));
                else
                    owner.sliderMap.get(band).setValue(
                            Math.round(settings[-band.ordinal()] * 5.0f));
            }
        }

        // Enabling the dropdown here keeps it in step with the checkbox, whichever branch ran.
        owner.channelDropDown.setEnabled(b);
    }
}
