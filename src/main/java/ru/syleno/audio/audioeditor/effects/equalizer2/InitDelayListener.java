/*
 * Seek-bar listener for the flanger's initial delay, using the same tenths scale as the final
 * delay. The label shows one decimal plus a localized unit, while the owner's two maps get raw and
 * converted forms.
 */
package ru.syleno.audio.audioeditor.effects.equalizer2;

import android.widget.TextView;

import java.util.Locale;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;
import ru.syleno.audio.audioeditor.lang.LanguageManager;

final class InitDelayListener implements SeekBarListener {
	private FlangerEffect owner;
	private TextView label;

	InitDelayListener(FlangerEffect owner, TextView label) {
		this.owner = owner;
		this.label = label;
	}

	@Override
	public final void onValueChanged(int i) {
		float f = i / 10.0F;
		String s = String.format("%.1f", Float.valueOf(f)) + " "
				+ owner.localizer.getString2(LanguageManager.KEY_DIALOG);
		label.setText(s);
		// A Locale.US decimal, so Float.parseFloat in applySettings reads it back; step 31 stores
		// "3.1" in displayValues and "31" in paramValues.
		s = String.format(Locale.US, "%.1f", Float.valueOf(f));
		owner.paramValues.put(FlangerEffect.KEY_INIT_DELAY,
				Integer.toString(i));
		owner.displayValues.put(FlangerEffect.KEY_INIT_DELAY, s);
	}

}
