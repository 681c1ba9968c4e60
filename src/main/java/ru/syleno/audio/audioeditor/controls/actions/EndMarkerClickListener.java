/*
 * Jumps the fine cursor to the end of the current selection. The sample field, the time field (at
 * the source's rate) and the peak editor's end marker all take that end. With no selection the
 * click does nothing.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.controls.Timecode;
import ru.syleno.audio.audioeditor.lang.TimeRange;

final class EndMarkerClickListener implements View.OnClickListener {

    private EditorPanel owner;

    EndMarkerClickListener(EditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        TimeRange range = owner.host.getToolbarController().getSelection();
        if (range != null) {
            long end = range.getEnd();
            owner.fineSampleEdit.setText(Long.toString(end));
            owner.fineTimeEdit.setTimecode(Timecode.fromSamples(end, owner.host.getToolbarController().getAudioSource().getSampleRate()));
            owner.peakEditor.setEndMarker(end);
        }
    }
}
