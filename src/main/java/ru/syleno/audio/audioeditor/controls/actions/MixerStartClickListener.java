/*
 * Runs only when the volume model says the mix is valid, and otherwise shows a footer message. For
 * a valid mix it stores a cache entry that maps every frame of the current clip to the mix length.
 * It then starts CommitEditRunnable on its own thread and opens a dialog over the volume model,
 * passing this listener to the show and save runnables.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import java.io.IOException;

import ru.syleno.audio.audioeditor.lang.ProcessResult;
import ru.syleno.audio.audioeditor.lang.TimeRange;

final class MixerStartClickListener implements View.OnClickListener {

	final MixerScreen owner;

	MixerStartClickListener(MixerScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if(owner.volumeModel.isValid()) {
			// Output length is where the later track ends. Starts 1000 and 800 with offsets 0 and
			// 200 give 1000.
			long length = owner.volumeModel.mixLength();
			// Stays false if store throws, and the dialog gets it either way.
			boolean validated = false;

			try {
				// The source range covers frames 0 to frameCount - 1 of the current format, and
				// the result covers 0 to length - 1, so a mix length of 1000 gives 0..999.
				validated = owner.context.getToolbarController().getCache().store(
						new ProcessResult(
								new TimeRange(0L, owner.context.getToolbarController().getFormat().getFrameCount() - 1L),
								new TimeRange(0L, length - 1L)));
			} catch (IOException e) {
				e.printStackTrace();
			}

			// The commit starts before the dialog opens, so the dialog shows work that is already
			// running.
			new Thread(new CommitEditRunnable(this)).start();

			owner.context.showDialog(owner.volumeModel, null,
						owner.localizer.getMessage(owner, MixerScreen.track2LabelKey),
						new ShowResultRunnable(this), validated,
						new SaveResultRunnable(this));
		}
		else
			owner.context.showFooterAction(
					owner.localizer.getMessage(owner, MixerScreen.trackOffsetKey), null);
	}
}
