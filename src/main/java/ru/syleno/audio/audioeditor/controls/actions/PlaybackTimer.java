/*
 * One-shot timer: the super call fixes a 1000 ms countdown with a 1000 ms tick. Ticks do nothing,
 * and on finish the peak editor scrolls to its end marker.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.os.CountDownTimer;

final class PlaybackTimer extends CountDownTimer {
	private EditorPanel host;
	
	PlaybackTimer(EditorPanel host, long millisInFuture, long countDownInterval) {
		super(1000,1000);
		this.host=host;
	}
	
	@Override
	public final void onFinish() {
		host.peakEditor.setScrollPosition(host.peakEditor.getEndMarker());  		
	}
	
	@Override
	public final void onTick(long millisUntilFinished) {}
}
