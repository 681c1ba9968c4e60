/*
 * Shows the second Vorbis slider's position with a localized label in its own value text and
 * stores it under the second-slider key, both in the panel's options and in the optional settings
 * store.
 */
package ru.syleno.audio.audioeditor.encoders;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.lang.SettingsStore;

final class SliderFieldListenerD implements SeekBarListener {
	private VorbisEncoderPanel panel;
	private LanguageManager strings;
	private SettingsStore listener;

	SliderFieldListenerD(VorbisEncoderPanel p, LanguageManager s, SettingsStore obs)
	{
		panel = p;
		strings = s;
		listener = obs;
	}

	@Override
	public final void onValueChanged(int i)
	{
		String data = Integer.toString(i);
		panel.sliderTwoValue.setText(data + " " + strings.getString2(LanguageManager.KEY_LABEL));
		panel.currentOptions.put(VorbisEncoderPanel.sliderTwoKey, data);
		// A null store is tolerated; only the panel is updated then.
		if(listener!=null)
			listener.setValue(panel, VorbisEncoderPanel.sliderTwoKey, Integer.toString(i));
	}
}
