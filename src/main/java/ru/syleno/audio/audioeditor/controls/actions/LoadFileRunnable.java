/*
 * Loads the given path into the volume model; FileSelectedCallback runs it on its own thread.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class LoadFileRunnable implements Runnable {

	private FileSelectedCallback owner;
	private String path;

	LoadFileRunnable(FileSelectedCallback owner, String filePath) {
		this.owner = owner;
		this.path = filePath;
	}

	@Override
	public final void run() {
		owner.owner.owner.owner.volumeModel.load(path);
	}
}
