/*
 * Leaves edit mode by restoring the main toolbar, cancelling the workspace state
 * (SaveEditClickListener applies it instead) and resetting the play/pause button.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class ExitEditClickListener implements View.OnClickListener {
	private EditorPanel host;
	ExitEditClickListener(EditorPanel host) {
		this.host=host;
	}
	@Override
	public void onClick(View v) {
		host.host.setToolbarView(host.mainToolbar);
		host.host.getWorkspaceState().cancel();
		host.playPauseButton.reset();
	}
}
