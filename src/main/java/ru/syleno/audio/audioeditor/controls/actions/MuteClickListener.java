/*
 * Mutes or restores the second mixer channel when its toggle changes, keeping the volume model and
 * the visual mixer's gain in step.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.std.ToggleListener;

final class MuteClickListener implements ToggleListener{
	private MixerScreen screen;
	MuteClickListener(MixerScreen ms){
		screen=ms;
	}// MuteClickListener ctor
	@Override
	public final void onToggle(boolean toggled){
		if(toggled){
			screen.volumeModel.setVolume(1, 0.0f);
			screen.visualMixer.setGain(1, 0.0f);
		}// if
		else{
			// Unmuting reads the slider again, so a slider at 150 restores a gain of 1.5 rather
			// than 1.0.
			screen.volumeModel.setVolume(1, screen.volume2Slider.getValue()/100.0f);
			screen.visualMixer.setGain(1, screen.volume2Slider.getValue()/100.0f);
		}// else
		screen.visualMixer.refresh();
		screen.visualMixer.invalidate();
	}// onToggle()
	
}// final class MuteClickListener implements ToggleListener
