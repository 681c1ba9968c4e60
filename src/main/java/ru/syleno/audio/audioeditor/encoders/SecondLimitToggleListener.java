/*
 * Toggle handler for Mp3LameEncoder that enables or disables the highpass bar and its label
 * together.
 */
package ru.syleno.audio.audioeditor.encoders;

import android.widget.CompoundButton;

//Highpass toggle handler
final class SecondLimitToggleListener implements CompoundButton.OnCheckedChangeListener
	{
		private Mp3LameEncoder owner;

		SecondLimitToggleListener(Mp3LameEncoder owner)
		{
			super();
			this.owner = owner;
		}

		@Override
		public final void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked)
		{
			owner.highpassSeekBar.setEnabled(isChecked);
			owner.highpassValueLabel.setEnabled(isChecked);
			// Checking copies the bar's current value into settings and currentSettings;
			// unchecking drops keyHighpass from settings and marks currentSettings with "-1"
			// rather than removing the entry.
			if (isChecked)
			{
				owner.settings.put(Mp3LameEncoder.keyHighpass, Integer
					.toString(owner.highpassSeekBar.getValue()));
				owner.currentSettings.put(owner.settingHighpass, Integer
					.toString(owner.highpassSeekBar.getValue()));
			}
			else
			{
				owner.settings.remove(Mp3LameEncoder.keyHighpass);
				owner.currentSettings.put(owner.settingHighpass, "-1");
			}
		}
	}
