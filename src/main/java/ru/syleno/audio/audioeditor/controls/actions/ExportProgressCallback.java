/*
 * Receives a task's progress and forwards each value to the selection panel. On finish it restores
 * the footer view and plays the first result buffer. It then starts two timers: one stops playback
 * after zoomStep seconds, and the other advances the cursor every 100 ms. Cancel and error are
 * ignored.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import java.util.Timer;

import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.TaskListener;

final class ExportProgressCallback implements TaskListener {

	final MixerPlayPauseListener owner;
	private SelectionPanel worker;
	private View view;
	/**
	 * Slot 0 must hold a rendered buffer before onFinished runs.
	 */
	private AudioBuffer[] results;

	ExportProgressCallback(MixerPlayPauseListener owner, SelectionPanel worker, View view,
                           AudioBuffer[] buf) {
		this.owner = owner;
		this.worker = worker;
		this.view = view;
		this.results = buf;
	}

	@Override
	public final void onProgress(int progress) {		
		worker.setProgress(progress);
	}

	@Override
	public final void onFinished() {		
		// A zoomStep of 5 gives a stop delay of 5000 ms.
		int playTime = owner.owner.zoomStep * 1000;
		owner.owner.context.setFooterView(view);
		owner.owner.context.getWorkspaceState().play(results[0], 0, 1.0f, 8192);
		owner.owner.refreshTimer = new Timer();
		owner.owner.refreshTimer.schedule(new StopTimerTask(this), playTime);
		// positionTimer is the timer that StopPlaybackRunnable cancels once the stop delay has
		// passed.
		owner.owner.positionTimer = new Timer();
		owner.owner.positionTimer.scheduleAtFixedRate(new ProgressTimerTask(this), 0L, 100L);
	}

	@Override
	public final void onCancelled() {
	}

	@Override
	public final void onError(Exception ex) {
	}
}
