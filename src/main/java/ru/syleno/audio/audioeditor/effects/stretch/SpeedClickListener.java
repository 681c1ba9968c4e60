/*
 * Each click on the slider stores its current value, as a decimal string, in the owner's settings
 * map under the speed key.
 */
package ru.syleno.audio.audioeditor.effects.stretch;

import android.view.View;

import java.util.Map;

final class SpeedClickListener implements View.OnClickListener {
	private SpeedChanger owner;

	SpeedClickListener(SpeedChanger owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Map extras = owner.getSettings();
		extras.put(
			SpeedChanger.speedPercentKey, 
			Integer.toString(owner.slider.getValue())
		);
	}
}
