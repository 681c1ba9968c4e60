package ru.syleno.audio.audioeditor.effects.downmix;

import java.io.IOException;

import ru.syleno.audio.audioeditor.controls.actions.EditorPanel;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.TrackCache;

final class CloseStreamRunnable implements Runnable {
	private ProcessClickListener owner;
	CloseStreamRunnable(ProcessClickListener owner){
		this.owner = owner;
	}
	@Override
	public final void run() {
		TrackCache processor = owner.effect.controller.getToolbarController().getEditSession();
		// Revert comes before close, and close runs even if revert fails. If either throws
		// an IOException, the rest is skipped, including the track redraw.
		if(processor.isStarted()){
			try {
				try {
					processor.revert();
				} finally {
					processor.close();
				}
				((EditorPanel) MainController.getMainScreen()).startExport();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}		
	}
}
