/*
 * Applies the workspace state on click; ExitEditClickListener cancels it instead.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class SaveEditClickListener implements View.OnClickListener {
	private EditorPanel host;
	SaveEditClickListener(EditorPanel host) {
		this.host=host;
	}
	@Override
	public void onClick(View v) {
		host.host.getWorkspaceState().apply();
	}
}
