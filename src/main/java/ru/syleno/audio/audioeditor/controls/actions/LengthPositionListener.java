/*
 * Handles a seek on the end or length time control. The timecode becomes a sample count at the
 * source's rate, and in relative mode it is turned into an absolute end from the selection start.
 * That end is clamped to the last sample and echoed in the end sample field in the current mode's
 * terms. It is then written as the selection end, and the range is set on the toolbar controller.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.Timecode;
import ru.syleno.audio.audioeditor.controls.std.SeekListener;
import ru.syleno.audio.audioeditor.lang.TimeRange;

final class LengthPositionListener implements SeekListener {

    private EditorPanel owner;

    LengthPositionListener(EditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onSeek(Timecode time) {
        long sample = Timecode.toSamples(time, owner.host.getToolbarController().getAudioSource().getSampleRate());
        TimeRange range = owner.host.getToolbarController().getSelection();
        // A new range starting at 0 makes a relative length count from sample 0.
        if (range == null) {
            range = new TimeRange(0, 0);
        }
        // Relative times are lengths: start 1000 and a time of 500 samples give end 1499.
        if (owner.scaleMode == ScaleMode.RELATIVE) {
            sample += range.getStart() - 1;
        }
        long length = owner.host.getToolbarController().getAudioSource().getLength();
        if (sample >= length) {
            sample = length - 1;
        }
        // With 1000 samples, start 900 and a relative time of 300 samples give 1199, clamped to
        // 999, so the field shows 100.
        if (owner.scaleMode == ScaleMode.ABSOLUTE) {
            owner.sampleEndEdit.setText(Long.toString(sample));
        } else {
            // The relative field shows the length from start to end, which reflects any clamping.
            owner.sampleEndEdit.setText(Long.toString(sample - range.getStart() + 1));
        }
        range.setEnd(sample);
        owner.host.getToolbarController().setSelection(range);
    }
}
