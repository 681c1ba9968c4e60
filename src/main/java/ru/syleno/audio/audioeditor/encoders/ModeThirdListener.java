/*
 * When checked, stores valueJointStereo under keyStereoMode in the Mp3LameEncoder settings and "2"
 * as the stereo mode in currentSettings; unchecking is ignored.
 */
package ru.syleno.audio.audioeditor.encoders;

import android.widget.CompoundButton;

final class ModeThirdListener implements CompoundButton.OnCheckedChangeListener
	{
		private Mp3LameEncoder owner;

		ModeThirdListener(Mp3LameEncoder owner)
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
					Mp3LameEncoder.valueJointStereo);
				owner.currentSettings.put(owner.settingStereoMode, "2");
			}
		}
	}
