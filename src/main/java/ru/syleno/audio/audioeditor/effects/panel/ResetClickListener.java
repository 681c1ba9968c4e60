/*
 * Click handler that sets the generator's start value to the string "0", the lowest start
 * position.
 */
package ru.syleno.audio.audioeditor.effects.panel;

import android.view.View;

final class ResetClickListener implements View.OnClickListener {
	private SampleGenerator generator;

	ResetClickListener(SampleGenerator g) {
		generator = g;
	}

	@Override
	public final void onClick(View view) {
		generator.values.put(SampleGenerator.KEY_START, "0");
	}
}
