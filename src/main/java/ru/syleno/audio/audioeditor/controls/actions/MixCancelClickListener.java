/*
 * Dismisses a mix render in the mixer. It cancels and stops the workspace work, resets the volume
 * model, and cancels the timers and the progress monitor. It re-enables the toolbar and the play
 * button, halts spectrum updates, and puts back the footer saved before the render started.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.controls.TaskMonitor;

final class MixCancelClickListener implements View.OnClickListener {

	private MixerPlayPauseListener owner;
	private TaskMonitor dialog;
	private View view;

	MixCancelClickListener(MixerPlayPauseListener owner, TaskMonitor timer, View footerView) {
		this.owner = owner;
		this.dialog = timer;
		this.view = footerView;
	}

	@Override
	public final void onClick(View v) {
		owner.owner.context.getWorkspaceState().cancel();
		owner.owner.context.getWorkspaceState().stop();
		owner.owner.volumeModel.reset();
		// the position timer only exists once playback has started
		if(owner.owner.positionTimer != null)
			owner.owner.positionTimer.cancel();
		owner.owner.toolbar.restoreEnabled();
		owner.owner.playPauseButton.reset();
		// The refresh timer may be unset as well, so it is checked the same way.
		if(owner.owner.refreshTimer != null)
			owner.owner.refreshTimer.cancel();
		dialog.cancel();
		owner.owner.spectrumAnalyzer.stopUpdates();
		owner.owner.context.setFooterView(view);
	}
}
