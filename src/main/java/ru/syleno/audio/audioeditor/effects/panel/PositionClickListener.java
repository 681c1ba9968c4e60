/*
 * Click handler that stores the editor panel's current position, as a decimal string, as the
 * generator's start value. The main screen must be an EditorPanel.
 */
package ru.syleno.audio.audioeditor.effects.panel;

import android.view.View;

import ru.syleno.audio.audioeditor.controls.actions.EditorPanel;

final class PositionClickListener implements View.OnClickListener {
	private SampleGenerator generator;

	PositionClickListener(SampleGenerator g) {
		generator = g;
	}

	@Override
	public final void onClick(View view) {
		generator.values.put(
				SampleGenerator.KEY_START,
				Long.toString(((EditorPanel) generator.context.getMainScreen())
						.getPosition()));
	}
}
