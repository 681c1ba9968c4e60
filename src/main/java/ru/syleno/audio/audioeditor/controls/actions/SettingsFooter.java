/*
 * Shows the markers toolbar, the export footer and the markers list of the MarkersFooter behind
 * the given listener; it reads them on every call, so later changes to those fields show through.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarView;

final class SettingsFooter implements FooterPanel {
	private MarkersSettingsListener parentListener;

	SettingsFooter(MarkersSettingsListener _parentListener) {
		parentListener = _parentListener;
	}

	@Override
	public final ToolbarView getToolbar() {
		return parentListener.owner.toolbar;
	}

	@Override
	public final View getFooterView() {
		return parentListener.owner.exportFooter;
	}

	@Override
	public final View getContentView() {
		return parentListener.owner.markersList;
	}
}
