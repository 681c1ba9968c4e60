/*
 * Cleanup after capture playback ends: it stops player updates, resets keyMaps, clears the
 * capturing flag and cancels progressTracker, in that order.
 */
package ru.syleno.audio.audioeditor.effects.cleaning;

final class StopRunnable implements Runnable {
	private PostRunnable task;

	StopRunnable(PostRunnable postRunnable) {
		task = postRunnable;
	}

	@Override
	public void run() {
		task.owner.noiseReduction.player.stopUpdates();
		task.owner.noiseReduction.keyMaps.reset();
		NoiseReduction.setCapturing(task.owner.noiseReduction, false);
		task.owner.noiseReduction.progressTracker.cancel();
	}
}
