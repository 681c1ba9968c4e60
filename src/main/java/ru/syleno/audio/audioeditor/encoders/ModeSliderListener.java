/*
 * Bitrate seek bar handler for Mp3LameEncoder.
 */
package ru.syleno.audio.audioeditor.encoders;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

final class ModeSliderListener implements SeekBarListener
	{
		private Mp3LameEncoder owner;

		ModeSliderListener(Mp3LameEncoder owner)
		{
			super();
			this.owner = owner;
		}

		@Override
		public final void onValueChanged(int arg1)
		{
			owner.cbrButton.isChecked();
			// The checked radio button picks the mode passed to updateBitrateDisplay: abr gives 2,
			// vbr gives 1, otherwise 0; currentSettings keeps the raw bar value.
			final int type = owner.abrButton.isChecked()? 2 : owner.vbrButton.isChecked()? 1: 0;
			owner.updateBitrateDisplay(
				arg1, type,
				owner.bitrateCaption, owner.bitrateValueLabel);
			owner.currentSettings.put(owner.settingBitrate, Integer.toString(arg1));
		}
	}
