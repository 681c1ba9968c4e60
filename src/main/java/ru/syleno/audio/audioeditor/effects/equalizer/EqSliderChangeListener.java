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
        if (owner.multichannelSwitch.isChecked()) {
            float v = value * 0.2f;

            if (band != EqBand.EQ_PREAMP)
                owner.charter.setChannelBandGain(owner.channelSelector.getSelectedIndex(), band, v);
            else owner.charter.setBandGain(owner.channelSelector.getSelectedIndex(), -v);

            owner.settings.put(GraphicEqFilter.channelBandKey(owner.channelSelector.getSelectedIndex(), band), Float.toString(v));
            return;
        }

        float v = value * 0.2f;

        if (band != EqBand.EQ_PREAMP)
            owner.charter.setChannelBandGain(0, band, v);
        else owner.charter.setBandGain(0, -v);

        owner.settings.put(GraphicEqFilter.bandKey(band), Float.toString(v));
    }
}
