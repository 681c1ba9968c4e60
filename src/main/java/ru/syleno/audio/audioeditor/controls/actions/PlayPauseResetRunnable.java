/*
 * Resets the footer's play/pause button; PreviewTimerTask posts it to the main handler when the
 * preview time ends.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class PlayPauseResetRunnable implements Runnable {
	
	private PreviewTimerTask task;
	
	PlayPauseResetRunnable(PreviewTimerTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.callback.footer.footer.playPauseButton.reset();
	}
	
}
