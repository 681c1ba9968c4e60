/*
 * Moves the peak editor's end marker by one scale step per unit of direction. The result is
 * clamped to the range from 0 to the clip's last sample.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

final class SeekStepListener implements SeekBarListener {

    private EditorPanel owner;

    SeekStepListener(EditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onValueChanged(int direction) {
        long value = owner.peakEditor.getEndMarker();
        // With scale 256 and direction -1, marker 100 gives -156, which is clamped to 0.
        long newValue = value + direction * owner.peakEditor.getScale();
        if (newValue < 0) {
            newValue = 0;
        }
        if (newValue >= owner.clip.getLength()) {
            newValue = owner.clip.getLength() - 1;
        }
        owner.peakEditor.setEndMarker(newValue);
    }
}
