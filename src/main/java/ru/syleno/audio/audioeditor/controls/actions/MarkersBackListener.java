/*
 * Back button on the export settings toolbar: puts the markers toolbar and the marker edit footer
 * back on the activity.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class MarkersBackListener implements View.OnClickListener {
	private MarkersFooter owner;

	MarkersBackListener(MarkersFooter _owner) {
		owner = _owner;
	}

	@Override
	public final void onClick(View v) {
		owner.activity.setToolbarView(owner.toolbar);
		owner.activity.setFooterView(owner.markersFooter);
	}
}
