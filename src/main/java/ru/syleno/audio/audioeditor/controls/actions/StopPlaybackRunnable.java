/*
 * Ends a playback session: resets the play button, stops spectrum updates, cancels the position
 * timer and re-enables the toolbar.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class StopPlaybackRunnable implements Runnable {

	private StopTimerTask task;

	StopPlaybackRunnable(StopTimerTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.owner.owner.owner.playPauseButton.reset();
		task.owner.owner.owner.spectrumAnalyzer.stopUpdates();
		// Cancelling stops further cursor advances from ProgressTimerTask.
		task.owner.owner.owner.positionTimer.cancel();
		task.owner.owner.owner.toolbar.restoreEnabled();
	}
}
