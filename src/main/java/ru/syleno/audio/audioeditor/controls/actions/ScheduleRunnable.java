/*
 * Posts a ChannelStopPlaybackRunnable to the main handler of the controller, reached through the
 * callback's owner chain, instead of running it inline.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class ScheduleRunnable implements Runnable {
	final ChannelPreviewCallback callback;

	ScheduleRunnable(ChannelPreviewCallback callback) {
		this.callback=callback;
	}
			
	
	@Override
	public void run() {
		callback.owner.owner.controller.getMainHandler().post(new ChannelStopPlaybackRunnable(this));
	}
}
