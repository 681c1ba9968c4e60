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
            owner.settings.put(GraphicEqFilter.multichannelKey, GraphicEqFilter.multichannelOn);
            owner.charter.clearBands();

            for (int i = 0; i < owner.context.getTrack().getSource().getChannelCount(); i++) {
                float[] settings = owner.readChannelGains(i, owner.settings);
                owner.charter.addCurve(
                        Arrays.copyOfRange(settings, 1, 10 + 1),
                        settings[0],
                        owner.channelColors[i],
                        Integer.toString(i + 1));

                if (i == owner.channelSelector.getSelectedIndex()) {
                    for (EqBand band : EqBand.bands()) {
                        if (band != EqBand.EQ_PREAMP)
                            owner.sliders.get(band).setValue(
                                    Math.round(settings[band.ordinal()] * 5.0f));
                        else
                            owner.sliders.get(band).setValue(
                                    Math.round(settings[-band.ordinal()] * 5.0f));
                    }
                }
            }
        } else {
            owner.settings.put(GraphicEqFilter.multichannelKey, GraphicEqFilter.multichannelOff);
            owner.charter.clearBands();
            float[] settings = owner.readBandGains(owner.settings);
            owner.charter.addCurve(
                    Arrays.copyOfRange(settings, 1, 10 + 1),
                    settings[0],
                    owner.channelColors[0],
                    owner.strings.getMessage(owner, GraphicEqFilter.chartModeKey));

            for (EqBand band : EqBand.bands()) {
                if (band != EqBand.EQ_PREAMP)
                    owner.sliders.get(band).setValue(
                            Math.round(settings[band.ordinal()] * 5.0f));
                else
                    owner.sliders.get(band).setValue(
                            Math.round(settings[-band.ordinal()] * 5.0f));
            }
        }

        owner.channelSelector.setEnabled(b);
    }
}
