/*
 * Starts export on the main screen, which must be an EditorPanel or the cast throws
 * ClassCastException.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.lang.MainController;

final class ShowResultRunnable implements Runnable {

	private MixerStartClickListener owner;

	ShowResultRunnable(MixerStartClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		((EditorPanel)MainController.getMainScreen()).startExport();
	}
}
