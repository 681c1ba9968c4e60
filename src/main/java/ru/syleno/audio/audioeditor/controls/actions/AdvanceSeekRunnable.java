/*
 * Advances the mixer cursor by one tenth of a second of samples, then triggers the mixer's click
 * handler.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class AdvanceSeekRunnable implements Runnable {

	private ProgressTimerTask task;

	AdvanceSeekRunnable(ProgressTimerTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		// At 44100 Hz this adds 4410 samples, and integer division drops any remainder.
		task.owner.owner.owner.visualMixer.setCursor(task.owner.owner.owner.visualMixer.getCursor() +
				task.owner.owner.owner.context.getToolbarController().getFormat().getSampleRate() / 10);
		task.owner.owner.owner.visualMixer.callOnClick();
	}
}
