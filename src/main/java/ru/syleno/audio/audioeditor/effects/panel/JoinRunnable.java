/*
 * Runnable that stops the generator and waits for the worker thread to end before touching the
 * edit session. Once the thread has ended it rolls back the toolbar controller's edit session and
 * finishes it. If the wait is interrupted, the trace is printed and the rollback still runs.
 */
package ru.syleno.audio.audioeditor.effects.panel;

import java.io.IOException;

final class JoinRunnable implements Runnable {
	private StartClickListener startClickListener;
	private Thread thread;

	JoinRunnable(StartClickListener startClickListener, Thread thread) {
		this.startClickListener = startClickListener;
		this.thread = thread;
	}

	@Override
	public final void run() {
		startClickListener.samplerGeneratorInstance.stop();
		try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		// Finish runs after rollback. An IOException from either is printed and ends the block, so
		// a failed rollback also skips finish.
		try {
			startClickListener.samplerGeneratorInstance.context.getToolbarController().getEditSession().rollback();
			startClickListener.samplerGeneratorInstance.context.getToolbarController().getEditSession().finish();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
