/*
 * Converts the ratio slider's integer into a ratio by dividing by 10 (25 becomes 2.5), stores it
 * under ratioKey and shows it with one decimal place.
 */
package ru.syleno.audio.audioeditor.effects.volume;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

final class RatioListener implements SeekBarListener {
	
	private CompressorEffect effect;

	@Override
	public final void onValueChanged(int newValue) {
		float ratio = (float)newValue / 10;
		effect.outputParams.put(CompressorEffect.ratioKey, Float.toString(ratio));
		effect.ratioValue.setText(String.format("%.1f", ratio));
	}

	RatioListener(CompressorEffect effect) {
		this.effect = effect;
	}

}
