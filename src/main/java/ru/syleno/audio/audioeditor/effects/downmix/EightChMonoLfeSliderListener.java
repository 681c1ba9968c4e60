/*
 * Slider listener that puts each value under KEY_SR in the effect's params as a decimal string and
 * shows it as a percentage, so 20 becomes "20" and "20%".
 */
package ru.syleno.audio.audioeditor.effects.downmix;

import android.widget.TextView;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

final class EightChMonoLfeSliderListener implements SeekBarListener {
	private DownmixEffect effect;
	private TextView label;
	EightChMonoLfeSliderListener(DownmixEffect effect, TextView label){
		this.effect = effect;
		this.label = label;
	}
	@Override
	public final void onValueChanged(int i) {
		// This key is shared with the other LFE sliders.
		effect.params.put(DownmixEffect.KEY_SR, Integer.toString(i));
		label.setText(Integer.toString(i) + "%");
	}
}
