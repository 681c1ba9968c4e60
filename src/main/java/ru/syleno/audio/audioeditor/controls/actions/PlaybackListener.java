/*
 * Reacts to the footer's play/pause button. Play reads up to ten seconds from the selection start,
 * hands it with the effect and its settings to the workspace player, swaps the footer for a
 * SelectionPanel with a stop control and starts a TaskMonitor whose PlaybackCallback restores the
 * footer. Pause stops the player and cancels any pending preview timer.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.TaskMonitor;
import ru.syleno.audio.audioeditor.controls.std.ActionConstants;
import ru.syleno.audio.audioeditor.controls.std.ToolbarListener;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.TimeRange;

final class PlaybackListener implements ToolbarListener {
	
	final FilterFooter footer;
	
	PlaybackListener(FilterFooter footer) {
		this.footer = footer;
	}

	@Override
	public final void onStateChanged(int paramInt) {
		switch(paramInt) {
			
		case ActionConstants.PAUSE:
			
			footer.editor.getWorkspaceState().stop();
			if(footer.previewTimer != null) {
				footer.previewTimer.cancel();
			}
			break;
			
		case ActionConstants.PLAY:
			
			long start = 0;
			if(footer.selection != null) {
				start = footer.selection.getStart();
			}
			// Preview no more than ten seconds of the selection
			long previewLength = footer.audioSource.getSampleRate() * 10;
			// Lengths are in samples: at 44100 Hz the cap is 441000, and a 100000-sample selection
			// keeps 100000; with no selection reading starts at 0.
			if(footer.selection != null && footer.selection.getLength() < previewLength) {
				previewLength = footer.selection.getLength();
			}
			// The end passed is start + length - 1, e.g. start 1000 and length 441000 give 1000 to
			// 441999.
			AudioBuffer buffer = footer.audioSource.read(new TimeRange(start, start + previewLength - 1));
			footer.editor.getWorkspaceState().play(buffer, footer.effect, footer.effect.getSettings(), 1.0f, 8192);
			footer.editor.getWorkspaceState().setCompletionCallback(null);
			
			// The dialog current before the footer swap is kept so StopClickListener and
			// PlaybackCallback can restore its toolbar.
			FooterPanel layout = MainController.getCurrentDialog();
			footer.toolbar.disableEnabled();
			SelectionPanel renderer = new SelectionPanel(footer.editor, false, false);
			renderer.setFooterText(footer.localizer.getMessage(footer, FilterFooter.previewMessageKey));
			TaskMonitor dialog = new TaskMonitor(footer.editor.getMainHandler(), 300);
			renderer.setClickListener(new StopClickListener(this, layout, dialog));
			footer.editor.setFooterView(renderer.getFooterView());
			
			dialog.start(footer.effect, new PlaybackCallback(this, renderer, layout));
			
			break;
		}
	}

}
