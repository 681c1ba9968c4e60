package ru.syleno.audio.audioeditor.controls.actions;

final class CommitEditRunnable implements Runnable {

	private ExportClickListener3 owner;

	CommitEditRunnable(ExportClickListener3 owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// Runs on its own thread, started before the export dialog is shown.
		owner.owner.volumeModel.compute();
	}
}
