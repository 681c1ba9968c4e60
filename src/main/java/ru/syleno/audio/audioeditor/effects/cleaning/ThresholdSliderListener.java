/*
 * Mirrors the threshold slider: the value is shown on highDbSeek, followed by a space and the text
 * for LanguageManager.KEY_DIALOG, and stored as a string under lowDbKey in titleKey. Unlike the
 * percent slider, it triggers no refresh.
 */
package ru.syleno.audio.audioeditor.effects.cleaning;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;
import ru.syleno.audio.audioeditor.lang.LanguageManager;

final class ThresholdSliderListener implements SeekBarListener {
	private NoiseReduction noiseReduction;

	ThresholdSliderListener(NoiseReduction reduction) {
		noiseReduction = reduction;
	}

	@Override
	public void onValueChanged(int value) {
		String ch = Integer.toString(value);
		noiseReduction.highDbSeek.setText(ch + " " + noiseReduction.results.getString2(LanguageManager.KEY_DIALOG));
		noiseReduction.titleKey.put(NoiseReduction.lowDbKey, ch);
	}
}
