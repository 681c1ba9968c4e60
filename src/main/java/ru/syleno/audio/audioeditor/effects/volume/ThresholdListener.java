/*
 * Mirrors the threshold slider into the compressor: each new value is stored as a decimal string
 * under thresholdKey, which process converts into a sample level, and shown in the threshold label
 * with a localized suffix.
 */
package ru.syleno.audio.audioeditor.effects.volume;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;
import ru.syleno.audio.audioeditor.lang.LanguageManager;

final class ThresholdListener implements SeekBarListener {
	
	private CompressorEffect effect;

	@Override
	public final void onValueChanged(int newValue) {
		effect.outputParams.put(CompressorEffect.thresholdKey, Integer.toString(newValue));
		effect.thresholdValue.setText(Integer.toString(newValue) + " " + effect.host.getResourceLoader().getString2(LanguageManager.KEY_HEADER));
	}

	ThresholdListener(CompressorEffect effect) {
		this.effect = effect;
	}

}
