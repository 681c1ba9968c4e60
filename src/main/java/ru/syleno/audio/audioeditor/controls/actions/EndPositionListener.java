/*
 * Handles a seek on the selection start time control. The timecode becomes a sample at the
 * source's rate, clamped to the last sample, shown in the start sample field and written as the
 * selection start. In relative mode the end is rebuilt as start plus the length field minus one,
 * keeping the typed length. The range is then set back on the toolbar controller.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.Timecode;
import ru.syleno.audio.audioeditor.controls.std.SeekListener;
import ru.syleno.audio.audioeditor.lang.TimeRange;

final class EndPositionListener  implements SeekListener {

    private EditorPanel owner;

    EndPositionListener(EditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onSeek(Timecode time) {
        long sample = Timecode.toSamples(time, owner.host.getToolbarController().getAudioSource().getSampleRate());
        long length = owner.host.getToolbarController().getAudioSource().getLength();
        if (sample >= length) {
            sample = length - 1;
        }
        owner.sampleStartEdit.setText(Long.toString(sample));
        TimeRange range = owner.host.getToolbarController().getSelection();
        // A missing selection becomes a new empty range at the seek sample; otherwise the seek
        // sample is written into the existing range.
        if (range == null) {
            range = new TimeRange(0, 0);
            range.setEnd(sample);
            range.setStart(sample);
        } else {
            range.setStart(sample);
        }
        // An empty length field leaves the end of the range unchanged.
        if (owner.scaleMode == ScaleMode.RELATIVE && owner.sampleEndEdit.getText().length() > 0) {
            range.setEnd(range.getStart() + Long.parseLong(owner.sampleEndEdit.getText().toString()) - 1);
        }
        owner.host.getToolbarController().setSelection(range);
    }

}
