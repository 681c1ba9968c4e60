/*
 * Runnable that the start click listener hands to a new thread, so the generator's generate call
 * runs off the calling thread.
 */
package ru.syleno.audio.audioeditor.effects.panel;

final class ProcessRunnable implements Runnable {
	private StartClickListener startClickListener;

	ProcessRunnable(StartClickListener startClickListener) {
		this.startClickListener = startClickListener;
	}

	@Override
	public final void run() {
		startClickListener.samplerGeneratorInstance.generate();
	}
}
