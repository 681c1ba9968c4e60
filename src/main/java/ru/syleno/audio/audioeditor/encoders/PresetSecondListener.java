/*
 * Check handler for OpusEncoderPanel that, only on becoming checked, writes brModeVbrValue under
 * brModeKey into the panel's currentSettings map; unchecking leaves the map as it is.
 */
package ru.syleno.audio.audioeditor.encoders;

import android.widget.CompoundButton;

final class PresetSecondListener implements CompoundButton.OnCheckedChangeListener
	{
		private OpusEncoderPanel owner;

		PresetSecondListener(OpusEncoderPanel owner)
		{
			super();
			this.owner = owner;
		}

		@Override
		public final void onCheckedChanged(CompoundButton arg0, boolean arg1)
		{
			if (arg1)
			{
				owner.currentSettings.put(OpusEncoderPanel.brModeKey, OpusEncoderPanel.brModeVbrValue);
			}
		}
	}
