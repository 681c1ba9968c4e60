package ru.syleno.audio.audioeditor.effects.downmix;

import java.io.IOException;

import ru.syleno.audio.audioeditor.core.EditSession;

final class CloseStreamRunnable implements Runnable {
	private ProcessClickListener owner;
	CloseStreamRunnable(ProcessClickListener owner){
		this.owner = owner;
	}
	@Override
	public final void run() {
		EditSession processor = owner.effect.context.getToolbarController().getEditSession();
		// Revert comes before close. If either throws an IOException, the rest is skipped,
		// including the track redraw.
		if(processor.isStarted()){
			try {
				processor.revert();
				processor.close();
				owner.effect.context.getToolbarController().getTrack().getView().refresh();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}		
	}
}
