/*
 * Toggle handler for Mp3LameEncoder that enables or disables the lowpass bar and its label
 * together.
 */
package ru.syleno.audio.audioeditor.encoders;

import android.widget.CompoundButton;

// Lowpass toggle handler
final class LimitToggleListener implements CompoundButton.OnCheckedChangeListener
	{
		private Mp3LameEncoder owner;

		LimitToggleListener(Mp3LameEncoder owner)
		{
			super();
			this.owner = owner;
		}

		@Override
		public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			owner.lowpassSeekBar.setEnabled(isChecked);
			owner.lowpassValueLabel.setEnabled(isChecked);
			// Checking stores the bar's current value in both maps; unchecking removes the lowpass
			// key from settings and stores "-1" in currentSettings, so the entry there stays
			// present.
			if (isChecked)
			{
				owner.settings.put(Mp3LameEncoder.keyLowpass, Integer.toString(
					owner.lowpassSeekBar.getValue()));
				owner.currentSettings.put(owner.settingLowpass,
					Integer.toString(owner.lowpassSeekBar.getValue()));
			}
			else
			{
				owner.settings.remove(Mp3LameEncoder.keyLowpass);
				owner.currentSettings.put(owner.settingLowpass, "-1");
			}
		}
	}
