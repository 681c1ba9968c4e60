package ru.syleno.audio.audioeditor.effects.downmix;

import android.widget.TextView;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

/** Stores the slider value under KEY_EXTRA_RIGHT (eight channels: the side right channel, 7) and labels it as a percentage. */
final class EightChMonoSrSliderListener implements SeekBarListener {

	private DownmixEffect effect;

	private TextView valueView;

	EightChMonoSrSliderListener(DownmixEffect ef, TextView val) {
		effect = ef;
		valueView = val;
	}

	@Override
	public final void onValueChanged(int prog) {
		effect.params.put(DownmixEffect.KEY_EXTRA_RIGHT, Integer.toString(prog));
		valueView.setText(Integer.toString(prog) + "%");
	}

}
