/*
 * Follows a channel preview render started from the toolbar. Progress goes to the worker panel. On
 * finish, the saved footer returns and the play button shows pause. A PlaybackTimerStarter then
 * runs on its own thread, and a ScheduleRunnable is queued with the workspace state. On cancel,
 * the footer returns, the play button resets and the ChannelManager controls are enabled again.
 * Errors are ignored.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.TaskListener;

final class ChannelPreviewCallback implements TaskListener {

	final ToolbarActionListener owner;
	private SelectionPanel worker;
	private View view;
	final AudioBuffer[] results;
	final long duration;

	ChannelPreviewCallback(ToolbarActionListener owner, SelectionPanel worker,
                      View footerView, AudioBuffer[] buffers, long duration) {
		this.owner = owner;
		this.worker = worker;
		this.view = footerView;
		this.results = buffers;
		this.duration = duration;
	}

	@Override
	public final void onProgress(int progress) {
		worker.setProgress(progress);
	}

	@Override
	public final void onFinished() {
		owner.owner.controller.setFooterView(view);
		owner.owner.playButton.showPauseState();

		new Thread(new PlaybackTimerStarter(this)).start();
		owner.owner.controller.getWorkspaceState().schedule(new ScheduleRunnable(this));
	}

	@Override
	public final void onCancelled() {
		owner.owner.controller.setFooterView(view);
		owner.owner.playButton.reset();
		ChannelManager.enableControls(owner.owner);
	}

	@Override
	public final void onError(Exception ex) {
	}
}
