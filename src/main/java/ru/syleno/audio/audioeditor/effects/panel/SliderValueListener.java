/*
 * Converts a seeked timecode into a sample count, using the toolbar's current source, and stores
 * it as a decimal string under KEY_LENGTH in the generator's values.
 */
package ru.syleno.audio.audioeditor.effects.panel;

import ru.syleno.audio.audioeditor.controls.Timecode;
import ru.syleno.audio.audioeditor.controls.std.SeekListener;

final class SliderValueListener implements SeekListener {
    private SampleGenerator host;

    SliderValueListener(SampleGenerator host) {
        this.host = host;
    }

    @Override
    public final void onSeek(Timecode newValue) {
        // The count depends on the source active at the time of the seek, so the same timecode can
        // give different counts for different sources.
        long ns = Timecode.toSamplesFromSource(newValue, host.context.getToolbarController().getSource());

        host.values.put(SampleGenerator.KEY_LENGTH, Long.toString(ns));
    }
}
