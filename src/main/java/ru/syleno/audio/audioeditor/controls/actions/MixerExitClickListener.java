/*
 * The mixer's volume model is stopped first, and only then does the context go back to the main
 * screen.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class MixerExitClickListener implements View.OnClickListener{
	private MixerScreen screen;
	MixerExitClickListener(MixerScreen ms){
		screen=ms;
	}// MixerExitClickListener ctor
	@Override
	public final void onClick(View v) {
		screen.volumeModel.stop();
		screen.context.resetToMainScreen();
	}// onClick()
}// final class MixerExitClickListener
