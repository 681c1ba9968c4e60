/*
 * Click handler that is the counterpart of DisableControlsListener. It stores mode "1" so
 * KaraokeEffect.process attenuates a frequency band through the spectrum path. It also restores
 * full opacity and input on the band and attenuation controls, and is attached to the band-removal
 * radio button in buildView.
 */
package ru.syleno.audio.audioeditor.effects.karaoke;

import android.view.View;
import android.widget.TextView;

import ru.syleno.audio.audioeditor.controls.std.DoubleSeekBar;
import ru.syleno.audio.audioeditor.controls.std.SeekBarHorizontal;

final class EnableControlsListener implements View.OnClickListener
{
	EnableControlsListener(KaraokeEffect effect, TextView centerView, TextView highView, TextView lowView, TextView attCenterView, TextView attView
, SeekBarHorizontal bar, DoubleSeekBar rangeBar)
	{
		owner = effect;
		freqCenterLabel = centerView;
		highFreqLabel = highView;
		lowFreqLabel = lowView;
		attenuationCenterLabel = attCenterView;
		attenuationLabel = attView;
		attenuationBar = bar;
		freqBar = rangeBar;
	}

	@Override
	public final void onClick (View view)
	{
		// Only the mode is written here; the band limits and attenuation already in the settings
		// map are kept, so switching modes back and forth loses no slider values.
		owner.settings.put (owner.modeKey, "1");
		freqCenterLabel.setAlpha (1f);
		highFreqLabel.setAlpha (1f);
		lowFreqLabel.setAlpha (1f);
		attenuationCenterLabel.setAlpha (1f);
		attenuationLabel.setAlpha (1f);
		attenuationBar.setEnabled (true);
		freqBar.setEnabled (true);
	}
	
	private KaraokeEffect owner;
	private TextView lowFreqLabel;
	private TextView highFreqLabel;
	private TextView freqCenterLabel;
	private TextView attenuationCenterLabel;
	private TextView attenuationLabel;
	private DoubleSeekBar freqBar;
	private SeekBarHorizontal attenuationBar;

}
