/*
 * Copies each downmix slider move into the effect's shared params map under KEY_FL as a decimal
 * string and shows it in the label with a percent sign.
 */
package ru.syleno.audio.audioeditor.effects.downmix;

import android.widget.TextView;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

final class SixChMonoFlSliderListener implements SeekBarListener {
	
	private DownmixEffect effect;
	
	private TextView valueView;
	
	SixChMonoFlSliderListener(DownmixEffect ef, TextView val) {
		effect = ef;
		valueView = val;
	}
	
	@Override
	public final void onValueChanged(int prog) {
		// ThreeChMonoFlSliderListener and TwoChMonoFlSliderListener write this same key, so the
		// last slider moved decides the value.
		effect.params.put(DownmixEffect.KEY_FL, Integer.toString(prog));
		valueView.setText(Integer.toString(prog) + "%");
	}
	
}
