/*
 * Check-change handler for Mp3LameEncoder: when its button becomes checked it sets the bitrate bar
 * range to 8..320, redraws the bitrate caption and label for mode 2, and records mode "2" in
 * currentSettings; unchecking does nothing.
 */
package ru.syleno.audio.audioeditor.encoders;

import android.widget.CompoundButton;

final class HighQualityCheckListener implements CompoundButton.OnCheckedChangeListener
	{
		private Mp3LameEncoder owner;

		HighQualityCheckListener(Mp3LameEncoder owner)
		{
			super();
			this.owner = owner;
		}

		@Override
		public final void onCheckedChanged(CompoundButton arg0, boolean arg1)
		{
			if (arg1)
			{
				owner.bitrateSeekBar.setMin(8);
				owner.bitrateSeekBar.setMax(320);
				owner.updateBitrateDisplay(owner.bitrateSeekBar.getValue(), 2,
					owner.bitrateCaption, owner.bitrateValueLabel);
				owner.currentSettings.put(owner.settingMode, "2");
			}
		}
	}
