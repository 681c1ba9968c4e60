package ru.syleno.audio.audioeditor.effects.downmix;

import android.widget.TextView;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

/**
 * Stores the slider value under KEY_SL, the same key EightChFrontCSliderListener writes, and shows it as
 * a percentage.
 */
final class EightChMonoCSliderListener implements SeekBarListener {
	private DownmixEffect effect;
	private TextView label;
	EightChMonoCSliderListener(DownmixEffect effect, TextView label){
		this.effect = effect;
		this.label = label;
	}
	@Override
	public final void onValueChanged(int i) {
		effect.params.put(DownmixEffect.KEY_SL, Integer.toString(i));
		label.setText(Integer.toString(i) + "%");
	}
}
