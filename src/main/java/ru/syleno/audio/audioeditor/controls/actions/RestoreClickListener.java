/*
 * Switches to position editing by setting the host's toolbar and footer to the position toolbar
 * and fine-position footer that EditorPanel builds for this panel.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class RestoreClickListener implements View.OnClickListener {
	private EditorPanel host;
	RestoreClickListener(EditorPanel host) {
		this.host=host;
	}
	@Override
	public final void onClick(View v) { 				
		host.host.setToolbarView(EditorPanel.getPositionToolbar(host));
		host.host.setFooterView(EditorPanel.getFinePositionFooter(host));
	}
}
