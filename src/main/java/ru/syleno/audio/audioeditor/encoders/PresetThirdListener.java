/*
 * Check handler for OpusEncoderPanel that, only on becoming checked, writes brModeCvbrValue under
 * brModeKey into the panel's currentSettings map; unchecking leaves the map as it is.
 */
package ru.syleno.audio.audioeditor.encoders;

import android.widget.CompoundButton;

final class PresetThirdListener implements CompoundButton.OnCheckedChangeListener
	{
		private OpusEncoderPanel owner;

		PresetThirdListener(OpusEncoderPanel owner)
		{
			super();
			this.owner = owner;
		}

		@Override
		public final void onCheckedChanged(CompoundButton arg0, boolean arg1)
		{
			if (arg1)
			{
				owner.currentSettings.put(OpusEncoderPanel.brModeKey, OpusEncoderPanel.brModeCvbrValue);
			}
		}
	}
