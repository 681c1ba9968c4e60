/*
 * Click handler that switches the karaoke effect to mode "0", the channel-subtraction branch of
 * KaraokeEffect.process, and greys out the band controls that mode does not use. It holds the five
 * labels and two bars built in KaraokeEffect.buildView, which also fires it once at startup
 * through callOnClick to set the initial look.
 */
package ru.syleno.audio.audioeditor.effects.karaoke;

import android.view.View;
import android.widget.TextView;

import ru.syleno.audio.audioeditor.controls.std.DoubleSeekBar;
import ru.syleno.audio.audioeditor.controls.std.SeekBarHorizontal;

final class DisableControlsListener implements View.OnClickListener
{
	DisableControlsListener(KaraokeEffect effect, TextView centerView, TextView highView, TextView lowView, TextView attCenterView, TextView attView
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
		// Storing "0" in the shared settings map is what selects the stereo subtraction branch
		// when process reads the mode key.
		owner.settings.put (owner.modeKey, "0");
		// Half alpha dims the labels while the bars are disabled, so the band and attenuation
		// values stay visible but read as inactive.
		freqCenterLabel.setAlpha (0.5f);
		highFreqLabel.setAlpha (0.5f);
		lowFreqLabel.setAlpha (0.5f);
		attenuationCenterLabel.setAlpha (0.5f);
		attenuationLabel.setAlpha (0.5f);
		attenuationBar.setEnabled (false);
		freqBar.setEnabled (false);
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
