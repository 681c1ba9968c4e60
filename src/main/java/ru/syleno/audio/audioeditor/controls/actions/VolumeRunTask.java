/*
 * Worker body for VolumeApplyTask that applies the prepared FadeEffect with FadeDirection.FADE_IN.
 * It reads the buffer and selection when the thread runs, not when the task was built.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.effects.volume.FadeDirection;
import ru.syleno.audio.audioeditor.effects.volume.FadeEffect;

final class VolumeRunTask implements Runnable {
	private VolumeApplyTask parent;
	private FadeEffect effect;
	
	VolumeRunTask(VolumeApplyTask parent, FadeEffect effect) {
		this.parent=parent;
		this.effect=effect;
	}
	
	@Override
	public void run() {
		effect.applyFade(parent.parent.host.host.getToolbarController().getBuffer(), 
				parent.parent.host.host.getToolbarController().getSelection(), FadeDirection.FADE_IN);
	}
		
}
