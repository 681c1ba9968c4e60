/*
 * Bridges a background task to the noise-reduction screen. Progress goes to a selection panel. On
 * success, the track's audio is played while a timer checks the position every 100 ms until
 * completion triggers cleanup. Errors and cancellation each post a follow-up task to the main
 * handler.
 */
package ru.syleno.audio.audioeditor.effects.cleaning;

import android.view.View;

import java.util.Timer;

import ru.syleno.audio.audioeditor.controls.TaskListener;
import ru.syleno.audio.audioeditor.controls.actions.SelectionPanel;

final class CaptureCallback implements TaskListener {
	final NoiseReduction noiseReduction;
	private SelectionPanel progressListener;
	final View view;
	private Track track;

	CaptureCallback(NoiseReduction reduction, SelectionPanel panel, View view, Track track) {
		noiseReduction = reduction;
		progressListener = panel;
		this.view = view;
		this.track = track;
	}

	@Override
	public void onProgress(int progress) {
		progressListener.setProgress(progress);
	}

	@Override
	public void onFinished() {
		noiseReduction.host.setFooterView(view);
		noiseReduction.host.getWorkspaceState().play(track.getAudio(), 0, 1.0F, 8192);
		noiseReduction.player.startUpdates(noiseReduction.host.getWorkspaceState());
		noiseReduction.timer = new Timer();
		noiseReduction.timer.scheduleAtFixedRate(new PollTimerTask(this), 0L, 100L);

		// Completion does not clean up directly: PostRunnable first re-posts a StopRunnable to the
		// main handler.
		noiseReduction.host.getWorkspaceState().setOnCompletionListener(new PostRunnable(this));
	} 

	@Override
	public void onError(Exception e) {
		noiseReduction.host.getMainHandler().post(new PresetSaveTask(this));
	}

	@Override
	public void onCancelled() {
		noiseReduction.host.getMainHandler().post(new PresetLoadTask(this));
	}
}
