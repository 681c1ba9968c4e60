/*
 * Check-change handler for Mp3LameEncoder that, when checked, limits the bitrate bar to 0..9,
 * redraws caption and label for mode 1 and records mode "1" in currentSettings; unchecking leaves
 * everything as is.
 */
package ru.syleno.audio.audioeditor.encoders;

import android.widget.CompoundButton;

final class MediumQualityCheckListener implements CompoundButton.OnCheckedChangeListener
	{
		private Mp3LameEncoder owner;

		MediumQualityCheckListener(Mp3LameEncoder owner)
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
				owner.bitrateSeekBar.setMax(9);
				owner.updateBitrateDisplay(owner.bitrateSeekBar.getValue(), 1,
					owner.bitrateCaption, owner.bitrateValueLabel);
				owner.currentSettings.put(owner.settingMode, "1");
			}
		}
	}
