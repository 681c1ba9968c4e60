package ru.syleno.audio.audioeditor.effects.downmix;

import android.widget.TextView;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

/**
 * Stores the slider value under KEY_FR, shared with TwoChMonoFrSliderListener, and shows it with a
 * percent sign.
 */
final class ThreeChMonoFrSliderListener implements SeekBarListener {
	private DownmixEffect effect;
	private TextView label;
	ThreeChMonoFrSliderListener(DownmixEffect effect, TextView label){
		this.effect = effect;
		this.label = label;
	}
	@Override
	public final void onValueChanged(int i) {
		effect.params.put(DownmixEffect.KEY_FR, Integer.toString(i));
		label.setText(Integer.toString(i) + "%");
	}
}
