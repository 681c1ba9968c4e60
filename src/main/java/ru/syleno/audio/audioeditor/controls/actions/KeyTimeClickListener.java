/*
 * Handles a click by creating a new MixerScreen for the editor's host and making it the current
 * screen.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class KeyTimeClickListener implements View.OnClickListener {
	private EditorPanel host;
	KeyTimeClickListener(EditorPanel host) {
		this.host=host;
	}
	@Override
	public final void onClick(View v) {			
		MixerScreen mixer=new MixerScreen(host.host);				
		host.host.setScreen(mixer);
	}				
}
