/*
 * Click handler for the 32-bit radio button; stores "32" under BITS_KEY in settings, which
 * resampleToFile parses as the output depth.
 */
package ru.syleno.audio.audioeditor.effects.resample;

import android.view.View;

final class Bits32Listener implements View.OnClickListener {

    private ResampleEffect owner;

    Bits32Listener(ResampleEffect owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.settings.put(ResampleEffect.BITS_KEY, "32");
    }
}
