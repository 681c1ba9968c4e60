/*
 * Fits the whole clip in the peak editor with a scale of sample count over width, so 441000
 * samples at 1000 pixels gives 441. It then scrolls to 0 and shows the zoom-all message.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class SeekToStartClickListener implements View.OnClickListener {
	private EditorPanel host;
	SeekToStartClickListener(EditorPanel host){
		this.host=host;
	}
	@Override
	public final void onClick(View v) { 				
		host.peakEditor.setScale(host.clip.getSampleCount()/host.peakEditor.getWidth());
		host.peakEditor.setScrollPosition(0);
		host.peakEditor.showMessage(host.resources.getMessage(host, EditorPanel.MSG_ZOOM)+
					host.resources.getMessage(host, EditorPanel.MSG_ZOOM_ALL),3000);
	}
}
