/*
 * On a click, writes two timecodes into each footer label: P, the cursor position relative to that
 * track's offset, and L, the track's start.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.controls.Timecode;

final class LabelUpdateClickListener implements View.OnClickListener {

	private MixerScreen owner;

	LabelUpdateClickListener(MixerScreen mixer) {
		this.owner = mixer;
	}

	@Override
	public final void onClick(View v) {
		// The footer labels may not exist yet, and the click is then ignored.
		if(owner.footerTime1 == null || owner.footerTime2 == null)
			return;
		// A cursor at 44100 with an offset of 22050 yields the timecode for 22050 samples, half a
		// second at 44100 Hz.
		Timecode pos1 = Timecode.fromSamples(owner.visualMixer.getCursor() - owner.volumeModel.getOffset(0),
				owner.context.getToolbarController().getFormat().getSampleRate());
		Timecode pos2 = Timecode.fromSamples(owner.visualMixer.getCursor() - owner.volumeModel.getOffset(1),
				owner.context.getToolbarController().getFormat().getSampleRate());
		owner.footerTime1.setText("P: " + pos1.toString() + "\n" +
				"L: " + Timecode.fromSamples(owner.volumeModel.getStart(0),
						owner.context.getToolbarController().getFormat().getSampleRate()));
		owner.footerTime2.setText("P: " + pos2.toString() + "\n" +
				"L: " + Timecode.fromSamples(owner.volumeModel.getStart(1),
						owner.context.getToolbarController().getFormat().getSampleRate()));
	}
}
