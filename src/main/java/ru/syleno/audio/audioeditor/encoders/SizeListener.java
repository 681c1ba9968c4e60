/*
 * Seek bar handler for Mp3LameEncoder that shows the highpass value in its label and stores it in
 * settings and currentSettings.
 */
package ru.syleno.audio.audioeditor.encoders;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;
import ru.syleno.audio.audioeditor.lang.LanguageManager;

//Highpass frequency setting handler
final class SizeListener implements SeekBarListener
	{
		private Mp3LameEncoder owner;

		SizeListener(Mp3LameEncoder owner)
		{
			super();
			this.owner = owner;
		}

		@Override
		public final void onValueChanged(int arg1)
		{
			// Below 1000 the whole number is shown with the KEY_TITLE string, e.g. 250; from 1000
			// up it is divided by 1000 to one decimal with KEY_BUTTON, e.g. 1500 shows 1.5.
			if (arg1 < 1000)
			{
				owner.highpassValueLabel.setText(Integer.toString(arg1) + " " +
					owner.resources.getString2(LanguageManager.KEY_TITLE));
			}
			else if (arg1 >= 1000)
			{
				owner.highpassValueLabel.setText(String.format("%.1f", arg1 / (float)1000) + " " +
					owner.resources.getString2(LanguageManager.KEY_BUTTON));
			}
			owner.settings.put(Mp3LameEncoder.keyHighpass, Integer.toString(arg1));
			// currentSettings reads the bar's own value rather than arg1.
			owner.currentSettings.put(owner.settingHighpass,
				Integer.toString(owner.highpassSeekBar.getValue()));
		}
	}
