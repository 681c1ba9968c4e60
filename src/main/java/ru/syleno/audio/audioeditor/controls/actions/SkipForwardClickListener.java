/*
 * Scrolls the mixer forward by 500 units, capped at 50000.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class SkipForwardClickListener implements View.OnClickListener {

	private MixerScreen owner;

	SkipForwardClickListener(MixerScreen mixer) {
		this.owner = mixer;
	}

	@Override
	public final void onClick(View v) {
		int pos = owner.visualMixer.getScrollPosition() + 500;
		// A position of 49800 would give 50300, so it is held at 50000.
		if(pos > 50000)
			pos = 50000;
		owner.visualMixer.setScrollPosition(pos);
	}
}
