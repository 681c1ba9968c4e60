/*
 * Asks the owner's clip renderer to render through an EffectListener built on this runnable,
 * passing the peak editor's end marker and durationSeconds times the source sample rate, e.g. 5
 * seconds at 44100 Hz give 220500.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.lang.AudioSource;

final class RenderRunnable implements Runnable {
	
	final AudioBuffer[] segments;
	
	private ToolbarActionListener controller;
	
	private AudioSource audioSource;
	
	RenderRunnable(ToolbarActionListener controller, AudioBuffer[] segments, AudioSource audioSource) {
		this.controller = controller;
		this.segments = segments;
		this.audioSource = audioSource;
	}
	
	@Override
	public final void run() {
		controller.owner.clipRenderer.renderTo(new EffectListener(this), controller.owner.peakEditor.getEndMarker(), controller.owner.durationSeconds * audioSource.getSampleRate());
	}
}
