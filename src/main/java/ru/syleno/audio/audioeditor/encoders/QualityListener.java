/*
 * Seek bar handler for Mp3LameEncoder that stores the bar value as a string under
 * keyEncoderQuality in settings and under settingEncSpeed in currentSettings, with no label to
 * update.
 */
package ru.syleno.audio.audioeditor.encoders;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

//Encoder quality setting handler
final class QualityListener implements SeekBarListener
	{
		private Mp3LameEncoder owner;

		QualityListener(Mp3LameEncoder owner)
		{
			super();
			this.owner = owner;
		}
		@Override
		public final void onValueChanged(int arg1)
		{
			owner.settings.put(Mp3LameEncoder.keyEncoderQuality, Integer.toString(arg1));
			owner.currentSettings.put(owner.settingEncSpeed, Integer.toString(arg1));
		}
	}
