/*
 * Jumps the fine cursor to the start of the current selection. The sample field, the time field
 * (at the source's rate) and the peak editor's end marker all take that start. Without a selection
 * nothing changes.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.controls.Timecode;
import ru.syleno.audio.audioeditor.lang.TimeRange;

final class StartMarkerClickListener implements View.OnClickListener {

    private EditorPanel owner;

    StartMarkerClickListener(EditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        TimeRange range = owner.host.getToolbarController().getSelection();
        if (range != null) {
            long start = range.getStart();
            owner.fineSampleEdit.setText(Long.toString(start));
            owner.fineTimeEdit.setTimecode(Timecode.fromSamples(start, owner.host.getToolbarController().getAudioSource().getSampleRate()));
            owner.peakEditor.setEndMarker(start);
        }
    }
}
