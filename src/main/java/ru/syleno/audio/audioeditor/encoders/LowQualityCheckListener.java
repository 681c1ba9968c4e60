/*
 * Check-change handler for Mp3LameEncoder: once checked, the bitrate bar becomes an index from 0
 * to bitrateValues.length - 1, the display is redrawn for mode 0 and currentSettings records mode
 * "0".
 */
package ru.syleno.audio.audioeditor.encoders;

import android.widget.CompoundButton;

// Bitrate mode selectors event handlers
final class LowQualityCheckListener implements CompoundButton.OnCheckedChangeListener
	{
		private Mp3LameEncoder owner;

		LowQualityCheckListener(Mp3LameEncoder owner)
		{
			super();
			this.owner = owner;
		}
		@Override
		public final void onCheckedChanged(CompoundButton arg0, boolean arg1)
		{
			if (arg1)
			{
				owner.bitrateSeekBar.setMin(0);
				owner.bitrateSeekBar.setMax(owner.bitrateValues.length - 1);
				owner.updateBitrateDisplay(owner.bitrateSeekBar.getValue(), 0,
					owner.bitrateCaption, owner.bitrateValueLabel);
				owner.currentSettings.put(owner.settingMode, "0");
			}
		}
	}
