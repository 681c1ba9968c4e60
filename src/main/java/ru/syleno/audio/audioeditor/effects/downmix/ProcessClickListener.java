/*
 * Starts a downmix when clicked. It opens an edit session over the whole track, runs applyEffect
 * on a new thread through ProcessStartRunnable, and shows a dialog whose text depends on the mode.
 * The dialog gets CloseStreamRunnable, which later reverts and closes the same session.
 */
package ru.syleno.audio.audioeditor.effects.downmix;

import android.view.View;

import java.io.IOException;

import ru.syleno.audio.audioeditor.lang.TrackCache;
import ru.syleno.audio.audioeditor.lang.ProcessResult;
import ru.syleno.audio.audioeditor.lang.TimeRange;

final class ProcessClickListener implements View.OnClickListener {
	final DownmixEffect effect;
	ProcessClickListener(DownmixEffect effect){
		this.effect = effect;
	}
	@Override
	public final void onClick(View view) {
		// The end is inclusive, so a track of length 1000 gives the range 0 to 999.
		TimeRange range = new TimeRange(0L, effect.controller.getToolbarController().getTrack().getLength()-1L);
		TrackCache processor;
		boolean recorded;
		try {
			processor = effect.controller.getToolbarController().getEditSession();
			recorded = processor.start(new ProcessResult(range, range.copy()));
		} catch (IOException e) {
			e.printStackTrace();
			recorded = false;
		}
		new Thread(new ProcessStartRunnable(this)).start();
		// The text stays empty for any mode other than mono or stereo. KEY_MODE must be present,
		// or the equals call throws.
		String cname = "";
		if (effect.params.get(DownmixEffect.KEY_MODE).equals(DownmixEffect.VALUE_MONO)) {
			cname = effect.languageManager.getMessage(effect, DownmixEffect.MESSAGE_TEXT_SECOND);
		}else{
			if (effect.params.get(DownmixEffect.KEY_MODE).equals(DownmixEffect.VALUE_STEREO)) {
				cname = effect.languageManager.getMessage(effect, DownmixEffect.MESSAGE_TEXT_THIRD);
			}
		}
		effect.controller.showDialog(effect,
				null, cname, effect.onFinished, recorded, new CloseStreamRunnable(this));
	}
}
