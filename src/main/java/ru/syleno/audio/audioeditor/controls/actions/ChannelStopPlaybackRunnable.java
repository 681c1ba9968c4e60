/*
 * Ends a channel preview. It stops workspace playback and cancels the shared timer in slot 0 when
 * one was set. It then re-enables the channel manager controls and redraws the peak editor.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class ChannelStopPlaybackRunnable implements Runnable {
	private ScheduleRunnable parent;

	ChannelStopPlaybackRunnable(ScheduleRunnable parent) {
		this.parent=parent;
	}
	
	@Override
	public void run() {
		parent.callback.owner.owner.controller.getWorkspaceState().stop();
		if(parent.callback.owner.timer[0]!=null) {
			parent.callback.owner.timer[0].cancel();
		}
		ChannelManager.enableControls(parent.callback.owner.owner);
		parent.callback.owner.owner.peakEditor.refresh();
	}

}
