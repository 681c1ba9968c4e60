/*
 * Records a 32-bit output depth under BITS_KEY in the writer's outputParams when its button
 * becomes checked; unchecking changes nothing, so the last checked button wins.
 */
package ru.syleno.audio.audioeditor.encoders;

import android.widget.CompoundButton;

final class Depth32Listener implements CompoundButton.OnCheckedChangeListener {
    private WavResampleWriter parent;

    Depth32Listener(WavResampleWriter writer) {
        this.parent = writer;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        if (checked) {
            this.parent.outputParams.put(WavResampleWriter.BITS_KEY, "32");
        }
    }
}
