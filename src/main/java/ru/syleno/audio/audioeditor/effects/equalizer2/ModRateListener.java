/*
 * Turns a signed flanger rate step into a rate in Hz for the label and display map, while the
 * parameter map keeps the raw step.
 */
package ru.syleno.audio.audioeditor.effects.equalizer2;

import android.widget.TextView;

import java.util.Locale;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

final class ModRateListener implements SeekBarListener {
	private FlangerEffect owner;
	private TextView label;

	ModRateListener(FlangerEffect owner, TextView label) {
		this.owner = owner;
		this.label = label;
	}

	@Override
	public final void onValueChanged(int i) {
		// negative steps are tenths below 1 Hz, positive steps are 5 Hz each
		float rate;
		if (i < 0) {
			// For example, step -5 gives 0.5 and step -10 gives 0.0.
			rate = 1.0F + i / 10.0F;
		} else if (i == 0) {
			// Step 0 needs its own case: the positive formula would give 0 here, not 1.0.
			rate = 1.0F;
		} else {
			rate = i * 5.0F;
		}
		// Locale.US keeps the decimal point as a dot whatever the device language; step 3 shows
		// "15.0".
		String s = String.format(Locale.US, "%.1f", Float.valueOf(rate));
		label.setText(s);
		owner.paramValues.put(FlangerEffect.KEY_MOD_RATE, Integer.toString(i));
		owner.displayValues.put(FlangerEffect.KEY_MOD_RATE, s);
	}
}
