/*
 * Switches a Vorbis panel's third slider on or off from a checkbox, keeping the panel's option map
 * and the settings store consistent with that state.
 */
package ru.syleno.audio.audioeditor.encoders;

import android.widget.CompoundButton;

import ru.syleno.audio.audioeditor.lang.SettingsStore;

final class EnableToggleListener implements CompoundButton.OnCheckedChangeListener {
	private VorbisEncoderPanel panel;
	private SettingsStore listener;
	EnableToggleListener(VorbisEncoderPanel p, SettingsStore obs)
	{
		panel = p;
		listener = obs;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		// The slider and its value label are enabled or disabled together with the checkbox.
		panel.sliderThree.setEnabled(isChecked);
		panel.sliderThreeValue.setEnabled(isChecked);
		// When checked, the slider's present position becomes the stored value again and the label
		// returns to full opacity; otherwise the label is dimmed to half.
		if(isChecked){
			panel.currentOptions.put(VorbisEncoderPanel.sliderThreeKey, Integer.toString(panel.sliderThree.getValue()));
			listener.setValue(panel, VorbisEncoderPanel.sliderThreeKey, Integer.toString(panel.sliderThree.getValue()));
			panel.sliderThreeValue.setAlpha(1f);
		}
		else {
			// "-1" marks the option as disabled
			panel.currentOptions.put(VorbisEncoderPanel.sliderThreeKey, "-1");
			listener.setValue(panel, VorbisEncoderPanel.sliderThreeKey, Integer.toString(-1));
			panel.sliderThreeValue.setAlpha(0.5f);
		}
	}
}
