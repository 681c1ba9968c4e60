/*
 * Zooms the peak editor to the current selection. It sets the scale so the selection spans the
 * editor's width, scrolls to the selection start, and shows a selection zoom message.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class SeekToSelectionClickListener implements View.OnClickListener {
	private EditorPanel host;
	SeekToSelectionClickListener(EditorPanel host){
		this.host=host;
	}
	@Override
	public final void onClick(View v) {
		// Does nothing when there is no selection, when either bound is -1, or when the start lies
		// after the end.
		if (host.host.getToolbarController().getSelection() != null
				&& host.host.getToolbarController().getSelection().getStart() != -1
				&& host.host.getToolbarController().getSelection().getEnd() != -1
				&& host.host.getToolbarController().getSelection().getStart() <= host.host.getToolbarController().getSelection().getEnd()) {
			// The scale is selection length over editor width, so 44100 samples across 882 pixels
			// gives 50.
			host.peakEditor.setScale(host.host.getToolbarController().getSelection().getLength()/host.peakEditor.getWidth());
			host.peakEditor.setScrollPosition(host.host.getToolbarController().getSelection().getStart());
			host.peakEditor.showMessage(host.resources.getMessage(host, EditorPanel.MSG_ZOOM)+
						host.resources.getMessage(host, EditorPanel.MSG_ZOOM_SELECTION),3000);
		}
	}
}
