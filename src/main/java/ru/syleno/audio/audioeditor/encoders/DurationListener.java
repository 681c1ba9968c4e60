/*
 * Seek bar handler for Mp3LameEncoder that treats the bar value as an index into sampleRateValues.
 */
package ru.syleno.audio.audioeditor.encoders;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

//Sample rate setting handler
final class DurationListener implements SeekBarListener
	{
		private Mp3LameEncoder owner;

		DurationListener(Mp3LameEncoder owner)
		{
			super();
			this.owner = owner;
		}

		@Override
		public final void onValueChanged(int arg1)
		{
			// The label shows the rate in thousands with one decimal, e.g. 44100 shows 44.1;
			// settings gets the rate itself and currentSettings gets the index.
			owner.sampleRateLabel.setText(
				String.format("%.1f", owner.sampleRateValues[arg1] / (float)1000) + "");
			owner.settings.put(Mp3LameEncoder.keySampleRate,
				Integer.toString(owner.sampleRateValues[arg1]));
			owner.currentSettings.put(owner.settingSampleRate, Integer.toString(arg1));
		}
	}
