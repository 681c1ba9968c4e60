package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class ExitClickListener7 implements View.OnClickListener{
	private MixerScreen screen;
	ExitClickListener7(MixerScreen ms){
		screen=ms;
	}// ExitClickListener7 ctor
	@Override
	public final void onClick(View v) {
		screen.volumeModel.stop();
		screen.context.resetToMainScreen();
	}// onClick()
}// final class ExitClickListener7
