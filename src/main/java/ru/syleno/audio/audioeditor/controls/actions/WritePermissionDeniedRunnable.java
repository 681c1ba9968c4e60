/*
 * Callback for a refused storage write request; run does nothing.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class WritePermissionDeniedRunnable implements Runnable {
	private StorageWritePermissionClickListener parent;

	WritePermissionDeniedRunnable(StorageWritePermissionClickListener parent) {
		this.parent=parent;
	}

	@Override
	public final void run() {}

}
