/*
 * Renders zoomStep seconds of the mix starting at the cursor and stores the result in results[0]
 * for the caller to read.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.buffer.AudioBuffer;

final class RenderTask implements Runnable {

	private MixerPlayPauseListener owner;
	private AudioBuffer[] results;

	RenderTask(MixerPlayPauseListener owner, AudioBuffer[] results) {
		this.owner = owner;
		this.results = results;
	}

	@Override
	public final void run() {
		// The length is the rate times zoomStep: 44100 Hz and 3 give 132300 samples.
		AudioBuffer wave = owner.owner.volumeModel.render(owner.owner.visualMixer.getCursor(),
				owner.owner.context.getToolbarController().getFormat().getSampleRate() * owner.owner.zoomStep);
		results[0] = wave;
	}
}
