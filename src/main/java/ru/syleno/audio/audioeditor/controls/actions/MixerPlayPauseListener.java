/*
 * Reacts to the mixer toolbar. STOP halts playback, cancels the refresh and position timers when
 * present, stops spectrum updates and restores the toolbar. MIX disables the toolbar, starts
 * spectrum updates and swaps in a progress footer. It then renders the mix on a new thread and
 * starts a TaskMonitor on the main handler to report progress. Any other item is ignored.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.TaskMonitor;
import ru.syleno.audio.audioeditor.controls.std.ToolbarAction;
import ru.syleno.audio.audioeditor.controls.std.ToolbarListener;
import ru.syleno.audio.audioeditor.lang.MainController;

final class MixerPlayPauseListener implements ToolbarListener {
	
	final MixerScreen owner;

	MixerPlayPauseListener(MixerScreen owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onStateChanged(int menuItemId) {
		switch(menuItemId) {

        case ToolbarAction.STOP : {
        	owner.context.getWorkspaceState().stop();
        	if(owner.refreshTimer != null)
        		owner.refreshTimer.cancel();
        	owner.spectrumAnalyzer.stopUpdates();
        	if(owner.positionTimer != null)
        		owner.positionTimer.cancel();
        	owner.toolbar.restoreEnabled();
        } break;

        case ToolbarAction.MIX : {
			// The current footer is read before it is replaced, so MixCancelClickListener can put
			// it back.
			View footerView = MainController.getCurrentDialog().getFooterView();
			owner.toolbar.disableEnabled();
			owner.context.getWorkspaceState().schedule((Runnable) null);
			owner.spectrumAnalyzer.startUpdates(owner.context.getWorkspaceState());

			SelectionPanel worker = new SelectionPanel(owner.context, false, false);
			worker.setToolbarTitle(owner.localizer.getMessage(owner, MixerScreen.trackEndKey));
        	TaskMonitor timer = new TaskMonitor(owner.context.getMainHandler(), 300L);
			// render file in background thread
			final AudioBuffer[] results = new AudioBuffer[1];
			owner.context.setFooterView(worker.getFooterView());
			// RenderTask and the progress callback share the same one-element results array across
			// threads.
			new Thread(new RenderTask(this, results)).start();

			// Dismissing runs MixCancelClickListener, which cancels the render and stops playback
			// and timers.
			worker.setClickListener(new MixCancelClickListener(this, timer, footerView));
			worker.setToolbarEnabled(false);

			// The monitor is started last, after the cancel listener is set. Its callback gets the
			// worker panel, the saved footer and the shared results array.
			timer.start(owner.volumeModel, new ExportProgressCallback(this, worker, footerView, results));
        } break;

        default:
        	break;
		}
	}
}
