package ru.syleno.audio.audioeditor.effects.downmix;

import android.widget.TextView;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

/** Stores the slider value under SURROUND_PAIR (eight channels: the side pair, channels 6 and 7) and labels it as a percentage. */
final class EightChFrontSmSliderListener implements SeekBarListener {

	private DownmixEffect effect;

	private TextView valueView;

	EightChFrontSmSliderListener(DownmixEffect ef, TextView val) {
		effect = ef;
		valueView = val;
	}

	@Override
	public final void onValueChanged(int prog) {
		effect.params.put(DownmixEffect.SURROUND_PAIR, Integer.toString(prog));
		valueView.setText(Integer.toString(prog) + "%");
	}

}
