/*
 * On each slider change, shows the value as a percent label and stores it as a decimal string
 * under the tempo key in the owner's settings, so the last position becomes the tempo that
 * `process` reads.
 */
package ru.syleno.audio.audioeditor.effects.stretch;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

final class TempoSeekListener implements SeekBarListener {
	private TempoChanger owner;

	TempoSeekListener(TempoChanger owner) {
		this.owner = owner;
	}

	@Override
	public void onValueChanged(int value) {
		String str = Integer.toString(value); 
		owner.valueLabel.setText(str + "%");
		owner.getSettings().put(TempoChanger.tempoPercentKey, str);
	}
}
