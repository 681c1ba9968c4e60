/*
 * Receives progress and completion from the TaskMonitor that PlaybackListener starts for a
 * preview. Progress goes to the SelectionPanel; on finish the filter footer and the saved dialog's
 * toolbar are restored and a one-shot Timer is scheduled to reset the play/pause button. Errors
 * and cancellation are ignored.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import java.util.Timer;

import ru.syleno.audio.audioeditor.controls.TaskListener;
import ru.syleno.audio.audioeditor.lang.ProcessResult;
import ru.syleno.audio.audioeditor.lang.TimeRange;

final class PlaybackCallback implements TaskListener {

	final PlaybackListener footer;
	
	private SelectionPanel renderer;
	
	private FooterPanel callback;
	
	PlaybackCallback(PlaybackListener footer, SelectionPanel renderer, FooterPanel callback) {
		this.footer = footer;
		this.renderer = renderer;
		this.callback = callback;
	}
	
	@Override
	public final void onProgress(int parInt) {
		renderer.setProgress(parInt);				
	}

	@Override
	public final void onFinished() {
		ProcessResult result = footer.footer.effect.prepare(new TimeRange(0, 9999), footer.footer.effect.getSettings());
		// Falls back to 10000 when prepare returns null or no range; Timer.schedule reads the
		// delay as milliseconds.
		long previewLength = 10000;
		if(result != null && result.range != null) {
			previewLength = result.range.getLength();
		}
		footer.footer.editor.setFooterView(footer.footer.getFooter());
		callback.getToolbar().restoreEnabled();
		footer.footer.previewTimer = new Timer();
		footer.footer.previewTimer.schedule(new PreviewTimerTask(this), previewLength);
	}

	@Override
	public final void onError(Exception paramException) {
	}
	
	@Override
	public final void onCancelled() {}

}
