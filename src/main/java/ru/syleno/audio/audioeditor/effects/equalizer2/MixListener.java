/*
 * Shows the flanger mix slider as a percentage and writes the same position, as a string, into
 * both the parameter map and the display map under KEY_MIX.
 */
package ru.syleno.audio.audioeditor.effects.equalizer2;

import android.widget.TextView;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

final class MixListener implements SeekBarListener {
	private FlangerEffect owner;
	private TextView label;

	MixListener(FlangerEffect owner, TextView label) {
		this.owner = owner;
		this.label = label;
	}

	@Override
	public final void onValueChanged(int i) {
		label.setText(Integer.toString(i) + "%");
		owner.paramValues.put(FlangerEffect.KEY_MIX, Integer.toString(i));
		owner.displayValues.put(FlangerEffect.KEY_MIX, Integer.toString(i));
	}
}
