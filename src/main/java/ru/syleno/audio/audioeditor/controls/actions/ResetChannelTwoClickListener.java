/*
 * Resets track two's offset to zero in both the model and the view and redraws. It then shows a
 * zero label and stores the cursor's timecode as timeDisplay2.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.controls.Timecode;

final class ResetChannelTwoClickListener implements View.OnClickListener {

	private MixerScreen owner;

	ResetChannelTwoClickListener(MixerScreen mixer) {
		this.owner = mixer;
	}

	@Override
	public final void onClick(View v) {
		owner.volumeModel.setOffset(1, 0);
		owner.visualMixer.setOffset(1, 0);
		owner.visualMixer.refresh();
		owner.visualMixer.invalidate();

		owner.track2Label.setText("00:00:00.00");
		// The offset is zero here, so the timecode equals the cursor's position.
		owner.timeDisplay2 = Timecode.fromSamples(owner.volumeModel.getOffset(1) + owner.visualMixer.getCursor(),
				owner.context.getToolbarController().getFormat().getSampleRate());
	}
}
