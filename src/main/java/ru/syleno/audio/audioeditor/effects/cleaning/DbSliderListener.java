/*
 * Mirrors a dB slider: the value is shown on lowCutSeek, followed by a space and the text for
 * LanguageManager.KEY_DIALOG, and stored as a string under highCutKey in titleKey, with no
 * refresh.
 */
package ru.syleno.audio.audioeditor.effects.cleaning;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;
import ru.syleno.audio.audioeditor.lang.LanguageManager;

final class DbSliderListener implements SeekBarListener {
	private NoiseReduction noiseReduction;

	DbSliderListener(NoiseReduction reduction) {
		noiseReduction = reduction;
	}

	@Override
	public void onValueChanged(int value) {
		String ch = Integer.toString(value);
		noiseReduction.lowCutSeek.setText(ch + " " + noiseReduction.results.getString2(LanguageManager.KEY_DIALOG));
		noiseReduction.titleKey.put(NoiseReduction.highCutKey, ch);
	}
}
