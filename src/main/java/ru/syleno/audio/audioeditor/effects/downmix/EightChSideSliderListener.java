package ru.syleno.audio.audioeditor.effects.downmix;

import android.widget.TextView;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

/**
 * Stores the slider value under the given key (eight channels: a side slider, whose gain the mix
 * reads for channels 6 and 7) and labels it as a percentage.
 */
final class EightChSideSliderListener implements SeekBarListener {

	private DownmixEffect effect;

	private String key;

	private TextView valueView;

	EightChSideSliderListener(DownmixEffect ef, String key, TextView val) {
		effect = ef;
		this.key = key;
		valueView = val;
	}

	@Override
	public final void onValueChanged(int prog) {
		effect.params.put(key, Integer.toString(prog));
		valueView.setText(Integer.toString(prog) + "%");
	}

}
