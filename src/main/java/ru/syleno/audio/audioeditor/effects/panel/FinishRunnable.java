/*
 * Runnable that reaches the generator through the start click listener and calls startExport on
 * its main screen, which must be an EditorPanel or the cast throws.
 */
package ru.syleno.audio.audioeditor.effects.panel;

import ru.syleno.audio.audioeditor.controls.actions.EditorPanel;

final class FinishRunnable implements Runnable {
	private StartClickListener listener;

	FinishRunnable(StartClickListener startClickListener) {
		listener = startClickListener;
	}

	@Override
	public final void run() {
		((EditorPanel) listener.samplerGeneratorInstance.context.getMainScreen()).startExport();
	}
}
