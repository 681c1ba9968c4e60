/*
 * Checkbox listener that switches the generator's position and length controls off or on. When
 * checked, it removes the start and length values, disables the three position radios and the
 * length edit, and dims the length label to half alpha. When unchecked, it re-enables them,
 * restores full alpha, and rebuilds only the start value.
 */
package ru.syleno.audio.audioeditor.effects.panel;

import android.widget.CompoundButton;

import ru.syleno.audio.audioeditor.controls.actions.EditorPanel;

final class ToggleCheckedListener implements
		CompoundButton.OnCheckedChangeListener {
	private SampleGenerator generator;

	ToggleCheckedListener(SampleGenerator g) {
		generator = g;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		if (checked) {
			generator.values.remove(SampleGenerator.KEY_START);
			generator.values.remove(SampleGenerator.KEY_LENGTH);
			generator.positionBeginRadio.setEnabled(false);
			generator.positionEndRadio.setEnabled(false);
			generator.positionCurrentRadio.setEnabled(false);
			generator.lengthEdit.setEnabled(false);
			generator.lengthValueView.setAlpha(0.5f);
		} else {
			generator.positionBeginRadio.setEnabled(true);
			generator.positionEndRadio.setEnabled(true);
			generator.positionCurrentRadio.setEnabled(true);
			generator.lengthEdit.setEnabled(true);
			generator.lengthValueView.setAlpha(1.0f);
			// The radios are tested in the order begin, end, current. Begin gives "0", end gives
			// the current track's length when a controller and track exist, and current gives the
			// editor panel's position. If none applies, start stays unset. Length is not restored
			// here.
			if (generator.positionBeginRadio.isActive()) {
				generator.values.put(SampleGenerator.KEY_START, "0");
			} else if (generator.positionEndRadio.isActive()
					&& generator.context.getToolbarController() != null
					&& generator.context.getToolbarController().getCurrentTrack() != null) {
				generator.values
						.put(SampleGenerator.KEY_START,
								Long.toString(generator.context
										.getToolbarController()
										.getCurrentTrack().getLength()));
			} else if (generator.positionCurrentRadio.isActive()) {
				generator.values.put(
						SampleGenerator.KEY_START,
						Long.toString(((EditorPanel) generator.context
								.getMainScreen()).getPosition()));
			}
		}
	}
}
