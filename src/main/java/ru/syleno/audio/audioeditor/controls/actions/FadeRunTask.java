/*
 * Worker body for FadeTask that applies the prepared FadeEffect with FadeDirection.FADE_OUT. It
 * runs on the thread FadeTask starts, and it reads the controller's buffer and selection when that
 * thread runs, not when the task was built.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.effects.volume.FadeDirection;
import ru.syleno.audio.audioeditor.effects.volume.FadeEffect;

final class FadeRunTask implements Runnable {
	private FadeTask parent;
	private FadeEffect effect;
	
	FadeRunTask(FadeTask parent, FadeEffect effect) {
		this.parent=parent;
		this.effect=effect;
	}
	
	@Override
	public void run() {
		effect.applyFade(parent.parent.host.host.getToolbarController().getBuffer(), 
				parent.parent.host.host.getToolbarController().getSelection(), FadeDirection.FADE_OUT);
	}
}
