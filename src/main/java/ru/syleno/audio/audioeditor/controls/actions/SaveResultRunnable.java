/*
 * When the toolbar cache holds unsaved changes, flushes and closes it and then starts export on
 * the main screen. A cache that is not dirty leads to no action.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import java.io.IOException;

import ru.syleno.audio.audioeditor.lang.MainController;

final class SaveResultRunnable implements Runnable {

	private MixerStartClickListener owner;

	SaveResultRunnable(MixerStartClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if(owner.owner.context.getToolbarController().getCache().isDirty())
			try {
				owner.owner.context.getToolbarController().getCache().flush();
				owner.owner.context.getToolbarController().getCache().close();
				((EditorPanel)MainController.getMainScreen()).startExport();
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
}
