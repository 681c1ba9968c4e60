/*
 * Completion listener for capture playback; it defers cleanup by posting a StopRunnable to the
 * main handler.
 */
package ru.syleno.audio.audioeditor.effects.cleaning;

final class PostRunnable implements Runnable {
	final CaptureCallback owner;

	PostRunnable(CaptureCallback captureCallback) {
		owner = captureCallback;
	}

	@Override
	public void run() {
		owner.noiseReduction.host.getMainHandler().post(new StopRunnable(this));
	}
}
