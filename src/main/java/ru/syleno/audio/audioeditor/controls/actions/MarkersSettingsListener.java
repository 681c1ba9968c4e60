/*
 * Opens the export settings view: rebuilds the format panel from currentFormat's name, puts its
 * view in editContainer, and shows a ToolbarPanel built with a SettingsFooter.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.encoders.PanelBase;

final class MarkersSettingsListener implements View.OnClickListener {
	final MarkersFooter owner;

	MarkersSettingsListener(MarkersFooter _owner) {
		owner = _owner;
	}

	@Override
	public final void onClick(View v) {
		SettingsFooter settingsFooter = new SettingsFooter(this);
		// Clearing first leaves only one format panel in the container, however many times the
		// button is clicked.
		owner.editContainer.removeAllViews();
		owner.exportFormats = PanelBase.createPanelWith(owner.currentFormat.getName(),
				owner.activity);
		owner.editContainer.addView(owner.exportFormats.getView());
		owner.activity.setScreen(new ToolbarPanel(this, settingsFooter));
	}
}
