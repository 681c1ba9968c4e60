package ru.syleno.audio.audioeditor.effects.downmix;

import android.widget.TextView;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

/**
 * Stores the slider value under KEY_FRONT_PAIR, shared with EightChFrontFmSliderListener, and shows it
 * with a percent sign.
 */
final class ThreeChFrontFmSliderListener implements SeekBarListener {
	private DownmixEffect effect;
	private TextView label;
	ThreeChFrontFmSliderListener(DownmixEffect effect, TextView label){
		this.effect = effect;
		this.label = label;
	}
	@Override
	public final void onValueChanged(int i) {
		effect.params.put(DownmixEffect.KEY_FRONT_PAIR, Integer.toString(i));
		label.setText(Integer.toString(i) + "%");
	}
}
