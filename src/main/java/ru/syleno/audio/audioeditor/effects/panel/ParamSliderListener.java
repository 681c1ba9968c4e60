/*
 * Slider listener that shows the slider value in the amp value view, followed by a space and the
 * project's KEY_HEADER string. It stores the same number as a string under the wave frequency key,
 * so 40 is shown as 40 plus the suffix and stored as "40".
 */
package ru.syleno.audio.audioeditor.effects.panel;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;
import ru.syleno.audio.audioeditor.lang.LanguageManager;

final class ParamSliderListener implements SeekBarListener {
	private SampleGenerator generator;

	ParamSliderListener(SampleGenerator g) {
		generator = g;
	}

	@Override
	public final void onValueChanged(int prog) {
		generator.ampValueView.setText(Integer.toString(prog) + " "
				+ generator.project.getString2(LanguageManager.KEY_HEADER));
		generator.values.put(SampleGenerator.KEY_WAVE_FREQUENCY, Integer.toString(prog));
	}
}
