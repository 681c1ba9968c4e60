package ru.syleno.audio.audioeditor.controls.actions;

final class StopPlaybackRunnable2 implements Runnable {
	private ScheduleRunnable parent;

	StopPlaybackRunnable2(ScheduleRunnable parent) {
		this.parent=parent;
	}
	
	@Override
	public void run() {
		parent.callback.owner.manager.spectrum.stop();
		// timers[0] may be null, so only a present timer is cancelled before playback stops.
		if(parent.callback.owner.timers[0]!=null) {
			parent.callback.owner.timers[0].cancel();
		}
		parent.callback.owner.manager.stopPlayback();
		parent.callback.owner.manager.peakEditor.refresh();
	}

}
