package ru.syleno.audio.audioeditor.effects.downmix;

import android.widget.TextView;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

/** Stores the slider value under KEY_EXTRA_LEFT (eight channels: the side left channel, 6) and labels it as a percentage. */
final class EightChMonoSlSliderListener implements SeekBarListener {

	private DownmixEffect effect;

	private TextView valueView;

	EightChMonoSlSliderListener(DownmixEffect ef, TextView val) {
		effect = ef;
		valueView = val;
	}

	@Override
	public final void onValueChanged(int prog) {
		effect.params.put(DownmixEffect.KEY_EXTRA_LEFT, Integer.toString(prog));
		valueView.setText(Integer.toString(prog) + "%");
	}

}
