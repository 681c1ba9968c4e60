/*
 * Mutes or unmutes track one. Toggling on zeroes both the model volume and the view gain. Toggling
 * off restores both from the volume slider divided by 100.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.std.ToggleListener;

final class MuteToggleListener implements ToggleListener {

	private MixerScreen owner;

	MuteToggleListener(MixerScreen mixer) {
		this.owner = mixer;
	}

	@Override
	public final void onToggle(boolean toggled) {
		if(toggled) {
			owner.volumeModel.setVolume(0, 0f);
			owner.visualMixer.setGain(0, 0f);
		}
		else {
			owner.volumeModel.setVolume(0, (float)owner.volume1Slider.getValue() / 100f);
			owner.visualMixer.setGain(0, (float)owner.volume1Slider.getValue() / 100f);			
		}
		owner.visualMixer.refresh();
		owner.visualMixer.invalidate();
	}
}
