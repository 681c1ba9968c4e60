/*
 * On toggle, copies the controller's current selection into the workspace state before switching
 * its volume mode, so the mode change sees the selection of that moment.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.std.ToggleListener;

final class VolumeChangeListener implements ToggleListener {
	private EditorPanel host;
	
	VolumeChangeListener(EditorPanel host) {
		this.host=host;
	}
	
	@Override
	public void onToggle(boolean newState) {
		host.host.getWorkspaceState().setSelection(host.host.getToolbarController().getSelection());
		host.host.getWorkspaceState().setVolumeMode(newState);
	}
}
