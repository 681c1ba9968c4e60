/*
 * Stops a running preview: resets and stops the workspace player, cancels the effect, puts back
 * the filter footer and the saved dialog's toolbar, resets the play/pause button, cancels any
 * preview timer and finally the TaskMonitor.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.controls.TaskMonitor;

final class StopClickListener implements View.OnClickListener {
	
	private PlaybackListener footer;
	
	private FooterPanel callback;
	
	private TaskMonitor dialog;
	
	StopClickListener(PlaybackListener footer, FooterPanel callback, TaskMonitor dialog) {
		this.footer = footer;
		this.callback = callback;
		this.dialog = dialog;
	}
	  
	@Override
    public final void onClick(View paramView) {
			
		footer.footer.editor.getWorkspaceState().reset();
		footer.footer.editor.getWorkspaceState().stop();
		footer.footer.effect.cancel();
		footer.footer.editor.setFooterView(footer.footer.getFooter());
		callback.getToolbar().restoreEnabled();
		footer.footer.playPauseButton.reset();
		if(footer.footer.previewTimer != null) {
			footer.footer.previewTimer.cancel();
		}
		dialog.cancel();
			
	}

}
