/*
 * Turns a seek on the fine cursor control into a sample index at the source's sample rate. The
 * index is shown in the sample field and set as the peak editor's end marker.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.Timecode;
import ru.syleno.audio.audioeditor.controls.std.SeekListener;

final class CursorPositionListener implements SeekListener {

    private EditorPanel owner;

    CursorPositionListener(EditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onSeek(Timecode time) {
        long sample = Timecode.toSamples(time, owner.host.getToolbarController().getAudioSource().getSampleRate());
        long length = owner.host.getToolbarController().getAudioSource().getLength();
        // With a source of 48000 samples, any time at or past sample 48000 becomes 47999.
        if (sample >= length) {
            sample = length - 1;
        }
        owner.fineSampleEdit.setText(Long.toString(sample));
        owner.peakEditor.setEndMarker(sample);
    }
}
