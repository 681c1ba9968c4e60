/*
 * Runs when write permission is granted: it opens a SettingsScreen for the host, with null as its
 * second argument, as the current screen.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class WritePermissionGrantedRunnable implements Runnable {
	private StorageWritePermissionClickListener parent;

	WritePermissionGrantedRunnable(StorageWritePermissionClickListener parent) {
		this.parent=parent;
	}

	@Override
	public final void run() {
		SettingsScreen settings=new SettingsScreen(parent.host.host,null);
		parent.host.host.setScreen(settings);
	}
}
