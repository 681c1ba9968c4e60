package ru.syleno.audio.audioeditor.effects.downmix;

import android.widget.TextView;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

/**
 * Stores the slider value under KEY_FL, the same key ThreeChMonoFlSliderListener writes, and shows it
 * as a percentage.
 */
final class TwoChMonoFlSliderListener implements SeekBarListener {
	private DownmixEffect effect;
	private TextView label;
	TwoChMonoFlSliderListener(DownmixEffect effect, TextView label){
		this.effect = effect;
		this.label = label;
	}
	@Override
	public final void onValueChanged(int i) {
		effect.params.put(DownmixEffect.KEY_FL, Integer.toString(i));
		label.setText(Integer.toString(i) + "%");
	}
}
