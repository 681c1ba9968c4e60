/*
 * Seek-bar listener for the flanger's feedback control. Each value i is shown as i followed by a
 * percent sign, and the plain integer string is stored under the feedback key in both of the
 * owner's maps.
 */
package ru.syleno.audio.audioeditor.effects.equalizer2;

import android.widget.TextView;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

final class FeedbackListener implements SeekBarListener {
	private FlangerEffect owner;
	private TextView label;

	FeedbackListener(FlangerEffect owner, TextView label) {
		this.owner = owner;
		this.label = label;
	}

	@Override
	public final void onValueChanged(int i) {
		String s = Integer.toString(i) + "%";
		label.setText(s);
		owner.paramValues
				.put(FlangerEffect.KEY_FEEDBACK, Integer.toString(i));
		owner.displayValues.put(FlangerEffect.KEY_FEEDBACK,
				Integer.toString(i));
	}
}
