/*
 * Callback for a refused storage read request; run does nothing.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class ReadPermissionDeniedRunnable implements Runnable {
	private StorageReadPermissionClickListener parent;

	ReadPermissionDeniedRunnable(StorageReadPermissionClickListener parent) {
		this.parent=parent;
	}

	@Override
	public final void run() {}

}
