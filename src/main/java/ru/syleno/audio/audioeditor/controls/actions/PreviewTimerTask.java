/*
 * Runs on the Timer's thread when preview time ends and posts the button reset to the editor's
 * main handler.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import java.util.TimerTask;

final class PreviewTimerTask extends TimerTask {
	
	final PlaybackCallback callback;
	
	PreviewTimerTask(PlaybackCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		callback.footer.footer.editor.getMainHandler().post(new PlayPauseResetRunnable(this));
	}
	
}
