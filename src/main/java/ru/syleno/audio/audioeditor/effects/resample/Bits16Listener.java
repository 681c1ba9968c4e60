/*
 * Click handler for the 16-bit radio button; stores "16" under BITS_KEY in settings, which
 * resampleToFile parses as the output depth.
 */
package ru.syleno.audio.audioeditor.effects.resample;

import android.view.View;

final class Bits16Listener implements View.OnClickListener {

    private ResampleEffect owner;

    Bits16Listener(ResampleEffect owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.settings.put(ResampleEffect.BITS_KEY, "16");
    }
}
