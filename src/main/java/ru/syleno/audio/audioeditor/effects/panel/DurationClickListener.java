/*
 * Click handler that sets the generator's start value to the current track's length as a decimal
 * string. It changes nothing when there is no toolbar controller or no current track.
 */
package ru.syleno.audio.audioeditor.effects.panel;

import android.view.View;

final class DurationClickListener implements View.OnClickListener {
	private SampleGenerator generator;

	DurationClickListener(SampleGenerator g) {
		generator = g;
	}

	@Override
	public final void onClick(View view) {
		if (generator.context.getToolbarController() != null) {
			if (generator.context.getToolbarController().getCurrentTrack() != null) {
				generator.values.put(SampleGenerator.KEY_START,
						Long.toString(generator.context
								.getToolbarController().getCurrentTrack()
								.getLength()));
			}
		}
	}
}
