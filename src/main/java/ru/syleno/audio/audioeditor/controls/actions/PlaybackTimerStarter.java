/*
 * Plays the first result buffer and starts a ScheduledRefreshTask every 200 ms on a new timer
 * stored in slot 0.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import java.util.Timer;

final class PlaybackTimerStarter implements Runnable {

	final ChannelPreviewCallback owner;

	PlaybackTimerStarter(ChannelPreviewCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.owner.timer[0] = new Timer();
		owner.owner.owner.controller.getWorkspaceState().play(owner.results[0], 0, 1.0f, 8192);
		// schedule throws IllegalStateException when the timer has been cancelled, and the refresh
		// is then skipped.
		try {
			owner.owner.timer[0].scheduleAtFixedRate(new ScheduledRefreshTask(this),
					0L, 200L);
		}
		catch(IllegalStateException e) {
			// do nothing
		}
	}
}
