/*
 * Clears the workspace state and releases the toolbar cache, each only when it is present.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.lang.MainController;

final class ReleaseResourcesRunnable implements Runnable {

	private EditorPanel service;
	private MainController app;

	ReleaseResourcesRunnable(EditorPanel service, MainController app) {
		this.service = service;
		this.app = app;
	}

	@Override
	public final void run() {
		// The null checks let this run before the workspace or the cache exists.
		if(app.getWorkspaceState() != null)
			app.getWorkspaceState().clearState();
		if(app.getToolbarController().getCache() != null)
			app.getToolbarController().getCache().release();
	}
}
