/*
 * Redraws the mixer after a file load and scrolls to the second entry of the model's points. It
 * then resets track two's footer to a zero position, with the track's start as L.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.Timecode;

final class RefreshWaveformRunnable implements Runnable {

	private FileSelectedCallback owner;

	RefreshWaveformRunnable(FileSelectedCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.owner.owner.owner.visualMixer.invalidate();
		// getPoints must return at least two entries.
		owner.owner.owner.owner.visualMixer.setScrollPosition(owner.owner.owner.owner.volumeModel.getPoints()[1]);
		owner.owner.owner.owner.footerTime2.setText("P: 00:00:00.00\nL: " +
				Timecode.fromSamples(owner.owner.owner.owner.volumeModel.getStart(1),
						owner.owner.owner.owner.context.getToolbarController().getFormat().getSampleRate()));
	}
}
