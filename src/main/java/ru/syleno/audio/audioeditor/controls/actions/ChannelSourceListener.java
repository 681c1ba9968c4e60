/*
 * Moves an output channel's clip in time by slider steps scaled to the waveform zoom, then sets
 * the track time and redraws the peak editor.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

/** Jog slider of an output channel: shifts its source by pixels of the waveform (never before 0). */
final class ChannelSourceListener implements SeekBarListener {
    private ChannelManager owner;
    private int index;

    ChannelSourceListener(ChannelManager owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void onValueChanged(int increment) {
        // When this channel has no clip, the slider does nothing.
        if (owner.clipRenderer.getClip(index) == null) {
            return;
        }
        long offset = owner.clipRenderer.getOffset(index) + increment * owner.peakEditor.getScale();
        // Example: offset 1000, increment -3 and scale 500 give -500, which is clamped to 0.
        if (offset < 0) {
            offset = 0;
        }
        owner.clipRenderer.getClip(index).position = offset;
        owner.peakEditor.setTrackTime(index, offset);
        owner.peakEditor.refresh();
    }
}
