/*
 * Runs on the timer thread and posts an AdvanceSeekRunnable to the main handler, so the cursor
 * moves on that handler's thread.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {
	
	final ExportProgressCallback owner;

	ProgressTimerTask(ExportProgressCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.owner.owner.context.getMainHandler().post(
				new AdvanceSeekRunnable(this));
	}
}
