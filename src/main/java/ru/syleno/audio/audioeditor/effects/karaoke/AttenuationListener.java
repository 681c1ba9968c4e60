/*
 * Mirrors the attenuation slider into its label and the effect's settings map each time the slider
 * reports a change, so the shown and stored values stay equal.
 */
package ru.syleno.audio.audioeditor.effects.karaoke;

import android.widget.TextView;

import ru.syleno.audio.audioeditor.controls.std.SeekBarHorizontal;
import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

final class AttenuationListener implements SeekBarListener
{
	AttenuationListener(KaraokeEffect effect, TextView view, SeekBarHorizontal bar)
	{
		owner = effect;
		label = view;
		attenuationBar = bar;
	}

	@Override
	public final void onValueChanged (int value)
	{
		// Both the label and the setting take the bar's current integer as text, so -60 becomes
		// "-60".
		label.setText (Integer.toString (attenuationBar.getValue()));
		owner.settings.put (owner.attenuationKey, Integer.toString (attenuationBar.getValue()));
	}

	private KaraokeEffect owner;
	private SeekBarHorizontal attenuationBar;
	private TextView label;
}
