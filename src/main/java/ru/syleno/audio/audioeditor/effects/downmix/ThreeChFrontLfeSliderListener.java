/*
 * Slider listener that writes each value into the effect's params under KEY_SR as a decimal string
 * and labels it with a percent sign, so 55 becomes "55" and "55%".
 */
package ru.syleno.audio.audioeditor.effects.downmix;

import android.widget.TextView;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

final class ThreeChFrontLfeSliderListener implements SeekBarListener {
	private DownmixEffect effect;
	private TextView label;
	ThreeChFrontLfeSliderListener(DownmixEffect effect, TextView label){
		this.effect = effect;
		this.label = label;
	}
	@Override
	public final void onValueChanged(int i) {
		// This key is shared with the EightCh LFE sliders and ThreeChMonoLfe.
		effect.params.put(DownmixEffect.KEY_SR, Integer.toString(i));
		label.setText(Integer.toString(i) + "%");
	}
}
