/*
 * Fires once after the play time and posts a StopPlaybackRunnable to the main handler, which ends
 * playback on that handler's thread.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import java.util.TimerTask;

final class StopTimerTask extends TimerTask {

	final ExportProgressCallback owner;

	StopTimerTask(ExportProgressCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.owner.owner.context.getMainHandler().post(
				new StopPlaybackRunnable(this));
	}
}
