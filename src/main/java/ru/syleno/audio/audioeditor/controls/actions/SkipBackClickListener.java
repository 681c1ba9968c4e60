/*
 * Scrolls the mixer back by 500 units, setting the position to 1 at or below zero.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class SkipBackClickListener implements View.OnClickListener {

	private MixerScreen owner;

	SkipBackClickListener(MixerScreen mixer) {
		this.owner = mixer;
	}

	@Override
	public final void onClick(View v) {
		int pos = owner.visualMixer.getScrollPosition() - 500;
		// A position of 300 gives -200, which becomes 1.
		if(pos <= 0)
			pos = 1;
		owner.visualMixer.setScrollPosition(pos);
	}
}
