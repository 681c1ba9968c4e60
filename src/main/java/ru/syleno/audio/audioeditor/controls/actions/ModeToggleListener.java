/*
 * Switches the panel between relative and absolute scale modes and rewrites the end fields and
 * their title to match. Turning the mode on shows the length of the peak editor's view range in
 * samples and as a timecode. Turning it off shows the selection end, or 0 when there is no
 * selection.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.Timecode;
import ru.syleno.audio.audioeditor.controls.std.ToggleListener;
import ru.syleno.audio.audioeditor.lang.TimeRange;

final class ModeToggleListener implements ToggleListener {

    private EditorPanel owner;

    ModeToggleListener(EditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onToggle(boolean state) {
        if (state) {
            owner.scaleMode = ScaleMode.RELATIVE;
            // Creating an empty view range here keeps the getLength calls below from running on
            // null.
            if (owner.peakEditor.getViewRange() == null) {
                owner.peakEditor.setViewRange(new TimeRange(0, 0));
            }
            owner.sampleEndEdit.setText(Long.toString((owner.peakEditor.getViewRange().getLength())));
            owner.selectionEndEdit.setTimecode(Timecode.fromSamples((owner.peakEditor.getViewRange().getLength()), owner.host.getToolbarController().getAudioSource().getSampleRate()));
            owner.endTitle.setText(owner.resources.getItem(owner, EditorPanel.lengthTitleKey));
        } else {
            TimeRange range = owner.host.getToolbarController().getSelection();
            if (range == null) {
                // A missing selection is shown as end 0, but this new range is not stored
                // anywhere.
                range = new TimeRange(0, 0);
            }
            owner.scaleMode = ScaleMode.ABSOLUTE;
            owner.endTitle.setText(owner.resources.getItem(owner, EditorPanel.endTitleKey));
            owner.sampleEndEdit.setText(Long.toString(range.getEnd()));
            owner.selectionEndEdit.setTimecode(Timecode.fromSamples(range.getEnd(), owner.host.getToolbarController().getAudioSource().getSampleRate()));
        }
    }
}
