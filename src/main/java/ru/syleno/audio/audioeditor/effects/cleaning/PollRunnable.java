/*
 * Runs on the UI thread for each timer tick and moves the selection end marker along with
 * playback.
 */
package ru.syleno.audio.audioeditor.effects.cleaning;

import ru.syleno.audio.audioeditor.lang.PlayState;

final class PollRunnable implements Runnable {
	private PollTimerTask task;

	PollRunnable(PollTimerTask pollTimerTask) {
		task = pollTimerTask;
	}

	@Override
	public void run() {
		// follow the playback position; polling stops once playback is over
		task.owner.noiseReduction.highCheck.setEndMarker(
				task.owner.noiseReduction.startOffset
						+ task.owner.noiseReduction.host.getWorkspaceState().getPosition());
		// The state is checked after the marker update, so the final position is still drawn;
		// cancelling stops only this task, not its Timer.
		if (task.owner.noiseReduction.host.getWorkspaceState().getState() != PlayState.PLAYING)
			task.cancel();
	}
}
