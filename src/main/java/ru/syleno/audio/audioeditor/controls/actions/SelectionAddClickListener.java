/*
 * Adds a marker at the peak editor's end marker, labelled with the input footer's result. It then
 * pushes the controller's full marker list back to the editor so the editor shows it.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.lang.Marker;

final class SelectionAddClickListener implements View.OnClickListener {
	private InputBoxFooter track;
	private ShowDialogClickListener owner;

	SelectionAddClickListener(ShowDialogClickListener owner, InputBoxFooter track) {
		this.owner = owner;
		this.track = track;
	}

	@Override
	public final void onClick(View v) {
		// A null or empty list first gets an unlabelled marker at 0, so adding "Verse" at 5000 to
		// an empty list leaves markers at 0 and 5000.
		if(owner.editor.host.getToolbarController().getMarkers()==null || owner.editor.host.getToolbarController().getMarkers().size()==0) {
			owner.editor.host.getToolbarController().addMarker(new Marker(0, ""));
		}
		Marker selection=new Marker(owner.editor.peakEditor.getEndMarker(),track.getResult());
		owner.editor.host.getToolbarController().addMarker(selection);
		owner.editor.peakEditor.setMarkers(owner.editor.host.getToolbarController().getMarkers());		
	}
}
