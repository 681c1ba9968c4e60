/*
 * Loads the graphic equalizer's sliders from the channel picked in a dropdown. The item's value is
 * cast to an int channel index, so a non-Integer value throws ClassCastException and a null value
 * throws NullPointerException on unboxing.
 */
package ru.syleno.audio.audioeditor.effects.equalizer;

import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownListener;

final class EqPresetSelectListener implements DropDownListener {
    private GraphicEqFilter owner;

    EqPresetSelectListener(GraphicEqFilter owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(String text, Object value) {
        float[] settings = owner.readChannelGains((int)value, owner.values);

        // Slider positions are round(gain × 5), so a gain of -3.0 gives -15. The preamp slider
        // reads index 0.
        for (EqBand band : EqBand.bands()) {
            if (band != EqBand.EQ_PREAMP)
                owner.sliderMap.get(band).setValue(
                        Math.round(settings[band.ordinal()] * 5.0f));
            else
                owner.sliderMap.get(band).setValue(
                        Math.round(settings[-band.ordinal()] * 5.0f));
        }
    }
}
