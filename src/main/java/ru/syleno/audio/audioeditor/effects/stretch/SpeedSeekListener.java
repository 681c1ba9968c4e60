/*
 * On each slider change, sets the owner's value label to the slider's current value as a percent,
 * such as "150%".
 */
package ru.syleno.audio.audioeditor.effects.stretch;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

final class SpeedSeekListener implements SeekBarListener {
	private SpeedChanger owner;

	SpeedSeekListener(SpeedChanger owner) {
		this.owner = owner;
	}

	@Override
	public void onValueChanged(int value) {
		owner.valueLabel.setText(
			Integer.toString(owner.slider.getValue()) + "%"
		);
	}
}
