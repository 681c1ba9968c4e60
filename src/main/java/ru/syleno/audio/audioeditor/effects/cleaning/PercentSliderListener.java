/*
 * Mirrors a percentage slider: the value is shown with a % sign on highCutSeek, stored as a string
 * under lowCutKey, and the graph is refreshed at once.
 */
package ru.syleno.audio.audioeditor.effects.cleaning;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

final class PercentSliderListener implements SeekBarListener {
	private NoiseReduction noiseReduction;

	PercentSliderListener(NoiseReduction reduction) {
		noiseReduction = reduction;
	}

	@Override
	public void onValueChanged(int value) {
		String ch = Integer.toString(value);
		noiseReduction.highCutSeek.setText(ch + "%");
		noiseReduction.titleKey.put(NoiseReduction.lowCutKey, ch);
		NoiseReduction.refresh(noiseReduction);
	}
}
