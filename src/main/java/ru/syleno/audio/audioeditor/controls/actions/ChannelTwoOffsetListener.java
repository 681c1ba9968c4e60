/*
 * Shifts track two's offset in the volume model by the seek-bar step times the mixer's scroll
 * position. It then shows the new offset as a signed timecode in the second track label and
 * mirrors it into the mixer view before redrawing.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;
import ru.syleno.audio.audioeditor.controls.Timecode;

final class ChannelTwoOffsetListener implements SeekBarListener {

	private MixerScreen owner;

	ChannelTwoOffsetListener(MixerScreen mixer) {
		this.owner = mixer;
	}

	@Override
    public final void onValueChanged(int slider) {
		// A step of 2 at scroll position 300 moves the offset forward by 600 samples.
		int incr = slider * owner.visualMixer.getScrollPosition();
		owner.volumeModel.setOffset(1, owner.volumeModel.getOffset(1) + incr);

		// A negative offset shows a leading minus. A zero offset shows a zero time.
		if(owner.volumeModel.getOffset(1) < 0) {
			// The divisor is a hundredth of a second of samples: at 48000 Hz an offset of -960
			// gives 2.
			int secs = Math.abs(owner.volumeModel.getOffset(1)) /
					(owner.context.getToolbarController().getFormat().getSampleRate() / 100);
			Timecode tc = new Timecode(secs);
			owner.track2Label.setText("-" + tc.toString());
		}
		else {
			int secs = owner.volumeModel.getOffset(1) /
					(owner.context.getToolbarController().getFormat().getSampleRate() / 100);
			Timecode tc = new Timecode(secs);
			owner.track2Label.setText(tc.toString());
		}

		owner.visualMixer.setOffset(1, owner.volumeModel.getOffset(1));
		owner.visualMixer.refresh();
		owner.visualMixer.invalidate();
	}
}
