/*
 * Shows the first Vorbis slider's position with a localized label in the first value text and
 * stores it under the first-slider key, both in the panel's options and in the optional settings
 * store.
 */
package ru.syleno.audio.audioeditor.encoders;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.lang.SettingsStore;

final class SliderFieldListenerF implements SeekBarListener {
	private VorbisEncoderPanel panel;
	private LanguageManager strings;
	private SettingsStore listener;

	SliderFieldListenerF(VorbisEncoderPanel p, LanguageManager s, SettingsStore obs)
	{
		panel = p;
		strings = s;
		listener = obs;
	}

	@Override
	public final void onValueChanged(int value)
	{
		String data = Integer.toString(value);
		panel.sliderOneValue.setText(data + " " + strings.getString2(LanguageManager.KEY_LABEL));
		panel.currentOptions.put(VorbisEncoderPanel.sliderOneKey, data);
		// A null store is tolerated; only the panel is updated then.
		if(listener!=null)
			listener.setValue(panel, VorbisEncoderPanel.sliderOneKey, Integer.toString(value));
	}
}
