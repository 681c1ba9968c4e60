/*
 * Applies track two's volume slider. The slider value divided by 100 goes to the volume model, so
 * 40 becomes 0.4. The percent is shown, the value is saved under "vol2", and the mixer is redrawn.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

final class ChannelTwoVolumeListener implements SeekBarListener {

	private MixerScreen owner;

	ChannelTwoVolumeListener(MixerScreen mixer) {
		this.owner = mixer;
	}

	@Override
	public final void onValueChanged(int sliderValue) {
		owner.volumeModel.setVolume(1, (float)owner.volume2Slider.getValue() / 100f);
		owner.volume2Percent.setText(Integer.toString(owner.volume2Slider.getValue()) + "%");

		owner.settings.put("vol2", Integer.toString(owner.volume2Slider.getValue()));

		// While the track is muted, the view's gain stays at zero; the model volume above is
		// updated regardless.
		if(!owner.track2MuteButton.isChecked())
			owner.visualMixer.setGain(1, (float)owner.volume2Slider.getValue() / 100f);

		owner.visualMixer.refresh();
		owner.visualMixer.invalidate();
	}
}
