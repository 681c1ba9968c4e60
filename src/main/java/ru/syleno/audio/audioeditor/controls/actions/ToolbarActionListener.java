/*
 * Handles the channel toolbar's state changes. ID 1 resets workspace state, cancels the shared
 * timer and re-enables controls. ID 2 disables controls, swaps in a progress footer, renders on a
 * new thread and has a TaskMonitor hand the result to ChannelPreviewCallback. Any other ID does
 * nothing.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import java.util.Timer;

import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.TaskMonitor;
import ru.syleno.audio.audioeditor.controls.std.ToolbarListener;
import ru.syleno.audio.audioeditor.lang.AudioSource;

final class ToolbarActionListener implements ToolbarListener {
	final ChannelManager owner;
	/**
	 * One-element holder shared with the creator, so a timer stored there elsewhere can be
	 * cancelled here. An empty slot is skipped.
	 */
	final Timer[] timer;

	ToolbarActionListener(ChannelManager channelManager, Timer[] ts) {
		owner=channelManager;
		timer=ts;
	}

	@Override
	public final void onStateChanged(int buttonID) {
		switch(buttonID){
			case 1:
				owner.controller.getWorkspaceState().reset();
				if(timer[0]!=null) timer[0].cancel();
				owner.toolbar.restoreEnabled();
				ChannelManager.enableControls(owner);
				break;
			case 2:
				owner.toolbar.disableEnabled();
				ChannelManager.disableControls(owner);
				long pos=owner.peakEditor.getEndMarker();
				AudioSource as=owner.controller.getToolbarController().getFormat();
				SelectionPanel progressPanel=new SelectionPanel(owner.controller, false, false);
				View sv=owner.getFooterView();
				progressPanel.setShowCursor(false);
				progressPanel.setToolbarTitle(owner.languageManager.getMessage(owner, owner.extraString5));
				// The render thread fills this one-element array and the preview callback reads
				// it, together with the saved end marker and the footer view that was shown
				// before.
				final AudioBuffer[] result={null};
				owner.controller.setFooterView(progressPanel.getFooterView());
				(new Thread(new RenderRunnable(this, result, as))).start();
				new TaskMonitor(owner.controller.getMainHandler(), 300).start(owner.clipRenderer, new ChannelPreviewCallback(this, progressPanel, sv, result, pos));
				
				break;

			default:
			break;
		}
		
	}

}
