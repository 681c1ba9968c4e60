/*
 * Reaches the downmix listener's host through two parent links, then refreshes toolbars, updates
 * buttons and starts export, in that order.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class EffectRefreshRunnable implements Runnable {
	private EffectDoneRunnable parent;

	EffectRefreshRunnable(EffectDoneRunnable parent) {
		this.parent=parent;
	}

	@Override
	public final void run() {
		parent.parent.host.refreshToolbars();
		parent.parent.host.updateButtons();
		parent.parent.host.startExport();
	}

}
