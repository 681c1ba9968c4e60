/*
 * Seek bar handler for an Mp3LameEncoder that shows the lowpass value in the encoder's label and
 * stores it in both the settings map and the currentSettings map.
 */
package ru.syleno.audio.audioeditor.encoders;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;
import ru.syleno.audio.audioeditor.lang.LanguageManager;

//Lowpass frequency changing event handler
final class BitrateListener implements SeekBarListener
	{
		private Mp3LameEncoder owner;

		BitrateListener(Mp3LameEncoder owner)
		{
			super();
			this.owner = owner;
		}

		@Override
		public final void onValueChanged(int arg1)
		{
			// Values under 1000 are shown whole, e.g. 800 shows "800" plus the KEY_TITLE string;
			// from 1000 up the value is divided by 1000 to one decimal, e.g. 16500 shows "16.5"
			// (decimal sign per default locale) plus KEY_BUTTON.
			if (arg1 < 1000)
			{
				owner.lowpassValueLabel.setText(Integer.toString(arg1) + " " +
					owner.resources.getString2(LanguageManager.KEY_TITLE));
			}
			else if (arg1 >= 1000)
			{
				owner.lowpassValueLabel.setText(String.format("%.1f", arg1 / (float)1000) + " " +
					owner.resources.getString2(LanguageManager.KEY_BUTTON));
			}
			owner.settings.put(Mp3LameEncoder.keyLowpass, Integer.toString(arg1));
			// currentSettings takes the bar's own value rather than arg1.
			owner.currentSettings.put(owner.settingLowpass, Integer.toString(owner.lowpassSeekBar.getValue()));
		}
	}
