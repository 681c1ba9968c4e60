/*
 * Completion callback for the downmix flow that does no work itself: it wraps itself in an
 * EffectRefreshRunnable and hands that to MainController.runOnUiThread2.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.lang.MainController;

final class EffectDoneRunnable implements Runnable {
	final DownmixClickListener parent;

	EffectDoneRunnable(DownmixClickListener parent) {
		this.parent=parent;
	}

	@Override
	public final void run() {
		MainController.runOnUiThread2(new EffectRefreshRunnable(this));
	}

}
