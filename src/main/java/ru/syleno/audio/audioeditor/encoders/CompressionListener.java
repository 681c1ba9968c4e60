/*
 * Seek bar handler for FlacEncoderPanel that writes the new compression level as text to the
 * panel's value label and into its options map under COMPRESSION_KEY.
 */
package ru.syleno.audio.audioeditor.encoders;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

final class CompressionListener implements SeekBarListener
	{
		private FlacEncoderPanel owner;
		
		CompressionListener(FlacEncoderPanel owner)
		{
			this.owner = owner;
		}

		@Override
		public final void onValueChanged(int newValue)
		{
			String sValue = Integer.toString(newValue);
			owner.compressionValue.setText(sValue);
			owner.options.put(FlacEncoderPanel.COMPRESSION_KEY, sValue);
		}
	}
