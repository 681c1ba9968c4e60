/*
 * Slider listener that stores the raw value under the amplitude key and shows it in the freq value
 * view. Below 1000 the view shows the integer with the KEY_TITLE string. From 1000 up the value is
 * divided by 1000 and shown with one decimal and the KEY_BUTTON string, so 2500 shows as 2.5.
 * Locale.US keeps the decimal point a dot.
 */
package ru.syleno.audio.audioeditor.effects.panel;

import java.util.Locale;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;
import ru.syleno.audio.audioeditor.lang.LanguageManager;

final class ScaledSliderListener implements SeekBarListener {
	private SampleGenerator generator;

	ScaledSliderListener(SampleGenerator g) {
		generator = g;
	}

	@Override
	public final void onValueChanged(int prog) {
		String value = Integer.toString(prog);
		String n = " "
				+ generator.project.getString2(LanguageManager.KEY_TITLE);

		if (prog >= 1000) {
			n = " "
					+ generator.project.getString2(LanguageManager.KEY_BUTTON);
			value = String.format(Locale.US, "%.1f", prog / (float) 1000);
		}
		generator.freqValueView.setText(value + n);
		generator.values.put(SampleGenerator.KEY_AMPLITUDE,
				Integer.toString(prog));
	}
}
