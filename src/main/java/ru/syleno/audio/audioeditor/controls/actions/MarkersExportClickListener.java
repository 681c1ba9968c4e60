/*
 * Replaces the editor's screen with a new markers footer built on the same controller.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class MarkersExportClickListener implements View.OnClickListener {
	private EditorPanel host;
	
	MarkersExportClickListener(EditorPanel host) {
		this.host=host;
	}
	
	@Override
	public final void onClick(View v) {
		host.host.setScreen(new MarkersFooter(host.host));
 	}
}
