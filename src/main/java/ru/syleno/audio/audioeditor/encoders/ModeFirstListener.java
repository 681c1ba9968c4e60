/*
 * Check handler for Mp3LameEncoder: when checked it puts valueMono under keyStereoMode in settings
 * and "0" under settingStereoMode in currentSettings; an uncheck event changes nothing.
 */
package ru.syleno.audio.audioeditor.encoders;

import android.widget.CompoundButton;

// Stereo mode setting handlers
final class ModeFirstListener implements CompoundButton.OnCheckedChangeListener
	{
		private Mp3LameEncoder owner;

		ModeFirstListener(Mp3LameEncoder owner)
		{
			super();
			this.owner = owner;
		}
		@Override
		public final void onCheckedChanged(CompoundButton arg0, boolean arg1)
		{
			if (arg1)
			{
				owner.settings.put(Mp3LameEncoder.keyStereoMode,
					Mp3LameEncoder.valueMono);
				owner.currentSettings.put(owner.settingStereoMode, "0");
			}
		}
	}
