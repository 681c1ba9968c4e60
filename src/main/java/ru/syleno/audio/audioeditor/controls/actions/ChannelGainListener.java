/*
 * Turns the gain slider's percent into decibels and stores them on the channel's clip; it does
 * nothing while the channel has no clip.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

/** Gain slider of an output channel: percent to the channel's volume factor. */
final class ChannelGainListener implements SeekBarListener {
    private ChannelManager owner;
    private int index;
    private ChannelStrip strip;

    ChannelGainListener(ChannelManager owner, int index, ChannelStrip strip) {
        this.owner = owner;
        this.index = index;
        this.strip = strip;
    }

    @Override
    public final void onValueChanged(int value) {
        if (owner.clipRenderer.getClip(index) != null) {
            // Example: 100 gives 0 dB, 200 gives about 6.02 dB and 50 about -6.02 dB; 0 gives
            // log10(0), so the volume becomes -Infinity.
            owner.clipRenderer.getClip(index).volume = (float) (20 * Math.log10(value / 100.0));
        }
    }
}
