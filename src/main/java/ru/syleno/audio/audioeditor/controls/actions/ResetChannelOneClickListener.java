/*
 * Resets track one's offset to zero in both the model and the view and redraws. It then shows a
 * zero label and stores the cursor's timecode as timeDisplay1.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.controls.Timecode;

final class ResetChannelOneClickListener implements View.OnClickListener {

	private MixerScreen owner;

	 ResetChannelOneClickListener(MixerScreen mixer) {
		this.owner = mixer;
	}

	@Override
	public final void onClick(View v) {
		owner.volumeModel.setOffset(0, 0);
		owner.visualMixer.setOffset(0, 0);
		owner.visualMixer.refresh();
		owner.visualMixer.invalidate();

		owner.track1Label.setText("00:00:00.00");
		// The offset was just zeroed, so abs adds nothing and this is the cursor's own timecode.
		owner.timeDisplay1 = Timecode.fromSamples(Math.abs(owner.volumeModel.getOffset(0)) + owner.visualMixer.getCursor(),
				owner.context.getToolbarController().getFormat().getSampleRate());
	}
}
