/*
 * Drop-down listener that turns the selected value into a wave shape. It stores the shape under
 * the shape key and sets the amp and freq rows' visibility to match. Sine hides both rows,
 * triangle shows both, and square shows only the amp row. Any other value leaves views and values
 * unchanged. A null value throws on the first equals call.
 */
package ru.syleno.audio.audioeditor.effects.panel;

import android.view.View;

import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownListener;

final class ModeSelectListener implements DropDownListener {
	private SampleGenerator generator;

	ModeSelectListener(SampleGenerator g) {
		generator = g;
	}

	@Override
	public final void onItemSelected(String t, Object v) {
		if (v.equals(SampleGenerator.VALUE_SHAPE_SINE)) {
			generator.ampRow.setVisibility(View.GONE);
			generator.freqRow.setVisibility(View.GONE);
			generator.values.put(SampleGenerator.KEY_SHAPE,
					SampleGenerator.VALUE_SHAPE_SINE);
		} else if (v.equals(SampleGenerator.VALUE_SHAPE_TRIANGLE)) {
			generator.ampRow.setVisibility(View.VISIBLE);
			generator.freqRow.setVisibility(View.VISIBLE);
			generator.values.put(SampleGenerator.KEY_SHAPE,
					SampleGenerator.VALUE_SHAPE_TRIANGLE);
		} else if (v.equals(SampleGenerator.VALUE_SHAPE_SQUARE)) {
			generator.ampRow.setVisibility(View.VISIBLE);
			generator.freqRow.setVisibility(View.GONE);
			generator.values.put(SampleGenerator.KEY_SHAPE,
					SampleGenerator.VALUE_SHAPE_SQUARE);
		}
	}
}
