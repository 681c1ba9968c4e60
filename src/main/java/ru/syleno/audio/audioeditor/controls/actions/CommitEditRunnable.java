/*
 * Calls compute on the volume model, which it reaches through the owning start listener's screen.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class CommitEditRunnable implements Runnable {

	private MixerStartClickListener owner;

	CommitEditRunnable(MixerStartClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.owner.volumeModel.compute();
	}
}
