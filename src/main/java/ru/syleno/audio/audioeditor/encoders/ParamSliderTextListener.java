/*
 * Writes the slider position plus a localized label into the panel's first value text and records
 * the same number under the third-slider key in the panel's options and, when present, the
 * settings store.
 */
package ru.syleno.audio.audioeditor.encoders;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.lang.SettingsStore;

final class ParamSliderTextListener implements SeekBarListener {
	private VorbisEncoderPanel panel;
	private LanguageManager strings;
	private SettingsStore listener;
	ParamSliderTextListener(VorbisEncoderPanel o, LanguageManager s, SettingsStore p)
	{
		panel = o;
		strings = s;
		listener = p;
	}
	@Override
	public final void onValueChanged(int value)
	{
		String data = Integer.toString(value);
		panel.sliderOneValue.setText(data + " " + strings.getString2(LanguageManager.KEY_LABEL));
		panel.currentOptions.put(VorbisEncoderPanel.sliderThreeKey, data);
		// Without a store, only the panel is updated.
		if(listener!=null)
			listener.setValue(panel, VorbisEncoderPanel.sliderThreeKey, Integer.toString(value));
	}
}
