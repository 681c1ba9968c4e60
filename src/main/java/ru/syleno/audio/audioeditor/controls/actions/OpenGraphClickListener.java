/*
 * Handles a click by creating a ChannelManager for the editor's host and making it the current
 * screen.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class OpenGraphClickListener implements View.OnClickListener {
	private EditorPanel host;
	OpenGraphClickListener(EditorPanel host) {
		this.host=host;
	}
	@Override
	public final void onClick(View v) {			
		ChannelManager graph=new ChannelManager(host.host);				
		host.host.setScreen(graph);
	}				
}
