package ru.syleno.audio.audioeditor.effects.downmix;

import android.widget.TextView;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

/**
 * Stores the slider value under KEY_FR, the same key ThreeChMonoFrSliderListener writes, and shows it
 * as a percentage.
 */
final class TwoChMonoFrSliderListener implements SeekBarListener {
	private DownmixEffect effect;
	private TextView label;
	TwoChMonoFrSliderListener(DownmixEffect effect, TextView label){
		this.effect = effect;
		this.label = label;
	}
	@Override
	public final void onValueChanged(int i) {
		effect.params.put(DownmixEffect.KEY_FR, Integer.toString(i));
		label.setText(Integer.toString(i) + "%");
	}
}
