/*
 * Fires on the Timer's own thread and only hands the UI work to PollRunnable through
 * runOnUiThread2.
 */
package ru.syleno.audio.audioeditor.effects.cleaning;

import java.util.TimerTask;

final class PollTimerTask extends TimerTask {
	final CaptureCallback owner;

	PollTimerTask(CaptureCallback captureCallback) {
		owner = captureCallback;
	}

	@Override
	public void run() {
		owner.noiseReduction.host.runOnUiThread2(new PollRunnable(this));
	}
}
