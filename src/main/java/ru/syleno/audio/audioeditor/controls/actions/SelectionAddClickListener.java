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
		// A null or empty marker list first gets a marker at position 0, so a cursor at 0 then
		// yields two markers there.
		if(owner.host.host.getToolbarController().getMarkers()==null || owner.host.host.getToolbarController().getMarkers().size()==0) {
			owner.host.host.getToolbarController().addMarker(new Marker(0, ""));
		}
		Marker selection=new Marker(owner.host.peakEditor.getEndMarker(),track.getResult());
		owner.host.host.getToolbarController().addMarker(selection);
		// Gives the editor the controller's list so both show the same markers.
		owner.host.peakEditor.setMarkers(owner.host.host.getToolbarController().getMarkers());		
	}
}
