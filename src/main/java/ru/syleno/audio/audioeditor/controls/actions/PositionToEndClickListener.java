/*
 * Click handler that moves the editor's end marker to the last sample of the current audio source.
 * It shows that sample in both fine-edit fields, as a number and as a timecode.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.controls.Timecode;

final class PositionToEndClickListener implements android.view.View.OnClickListener {

    private EditorPanel owner;

    PositionToEndClickListener(EditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // The last valid sample index is length - 1; a 44100-sample source gives 44099.
        long sample = owner.host.getToolbarController().getAudioSource().getLength() - 1;
        owner.fineSampleEdit.setText(Long.toString(sample));
        // The timecode is built from the sample index and the source's sample rate; for example,
        // 44099 at 44100 is just under one second.
        owner.fineTimeEdit.setTimecode(Timecode.fromSamples(sample, owner.host.getToolbarController().getAudioSource().getSampleRate()));
        owner.peakEditor.setEndMarker(sample);
    }

}
