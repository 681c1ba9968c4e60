/*
 * Shows a slider position as a one-decimal quality value on a Vorbis panel and records it.
 */
package ru.syleno.audio.audioeditor.encoders;

import java.util.Locale;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;
import ru.syleno.audio.audioeditor.lang.SettingsStore;

final class DecimalSliderListener implements SeekBarListener {
	private VorbisEncoderPanel panel;
	private SettingsStore listener;

	DecimalSliderListener(VorbisEncoderPanel encoderPanel, SettingsStore observer)
	{
		panel = encoderPanel;
		listener = observer;
	}

	@Override
	public final void onValueChanged(int value)
	{
		// US locale keeps a dot as the decimal mark: position 37 becomes "3.7".
		String data = String.format(Locale.US, "%.1f", (float)value/10);
		panel.sliderOneValue.setText(data);
		panel.currentOptions.put(VorbisEncoderPanel.qualityKey, data);
		// The store gets the raw position ("37"), not the formatted "3.7".
		if(listener!=null)
			listener.setValue(panel, VorbisEncoderPanel.qualityKey, Integer.toString(value));
	}
}
