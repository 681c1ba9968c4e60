/*
 * Clicks both track reset buttons, so both offsets return to zero and both labels show a zero
 * timecode.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class PlayAllClickListener implements View.OnClickListener {

	private MixerScreen owner;

	PlayAllClickListener(MixerScreen mixer) {
		this.owner = mixer;
	}

	@Override
	public final void onClick(View view) {
		owner.track1ResetButton.callOnClick();
		owner.track2ResetButton.callOnClick();
	}
}
