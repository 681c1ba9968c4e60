/*
 * Runs when read permission is granted: it builds a FileOpenPanel from the host and the editor
 * panel and makes it the current screen.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class ReadPermissionGrantedRunnable implements Runnable {
	private StorageReadPermissionClickListener parent;

	ReadPermissionGrantedRunnable(StorageReadPermissionClickListener parent) {
		this.parent=parent;
	}

	@Override
	public final void run() {
		FileOpenPanel openPanel=new FileOpenPanel(parent.host.host, parent.host);
		parent.host.host.setScreen(openPanel);
	}
}
