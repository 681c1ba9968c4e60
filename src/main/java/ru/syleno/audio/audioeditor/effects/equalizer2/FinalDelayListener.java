/*
 * Seek-bar listener for the flanger's final delay. Bar steps are tenths, so the label shows one
 * decimal plus a localized unit, while the owner's two maps each get a different form of the
 * value.
 */
package ru.syleno.audio.audioeditor.effects.equalizer2;

import android.widget.TextView;

import java.util.Locale;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;
import ru.syleno.audio.audioeditor.lang.LanguageManager;

final class FinalDelayListener implements SeekBarListener {
	private FlangerEffect owner;
	private TextView label;

	FinalDelayListener(FlangerEffect owner, TextView label) {
		this.owner = owner;
		this.label = label;
	}

	@Override
	public final void onValueChanged(int i) {
		float f = i / 10.0F;
		String s = String.format("%.1f", Float.valueOf(f)) + " "
				+ owner.localizer.getString2(LanguageManager.KEY_DIALOG);
		label.setText(s);
		owner.paramValues.put(FlangerEffect.KEY_FINAL_DELAY,
				Integer.toString(i));
		// displayValues gets a Locale.US decimal that Float.parseFloat in applySettings can read
		// back, whatever the device locale; step 42 stores "4.2" here and "42" in paramValues.
		s = String.format(Locale.US, "%.1f", Float.valueOf(f));
		owner.displayValues.put(FlangerEffect.KEY_FINAL_DELAY, s);
	}
}
