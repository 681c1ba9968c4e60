/*
 * Applies track one's volume slider. The slider value divided by 100 goes to the volume model as
 * the gain, so 75 becomes 0.75. The percent is shown, the value is saved under "vol1", and the
 * mixer is redrawn.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

final class ChannelOneVolumeListener implements SeekBarListener {

	private MixerScreen owner;

	ChannelOneVolumeListener(MixerScreen mixer) {
		this.owner = mixer;
	}

	@Override
	public final void onValueChanged(int sliderValue) {
		owner.volumeModel.setVolume(0, (float)owner.volume1Slider.getValue() / 100f);
		owner.volume1Percent.setText(Integer.toString(owner.volume1Slider.getValue()) + "%");

		owner.settings.put("vol1", Integer.toString(owner.volume1Slider.getValue()));

		// While the track is muted, only the view's gain stays at zero; the model volume above is
		// still updated.
		if(!owner.track1MuteButton.isChecked())
			owner.visualMixer.setGain(0, (float)owner.volume1Slider.getValue() / 100f);

		owner.visualMixer.refresh();
		owner.visualMixer.invalidate();
	}
}
