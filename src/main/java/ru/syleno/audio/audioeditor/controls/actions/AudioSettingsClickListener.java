/*
 * Handles a click by building a new Mono2StereoFilter on the editor's host and making it the
 * active screen, so each click creates a fresh one.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.effects.downmix.Mono2StereoFilter;

final class AudioSettingsClickListener implements View.OnClickListener {
	private EditorPanel host;
	
	AudioSettingsClickListener(EditorPanel host) {
		this.host=host;
	}
	
	@Override
	public final void onClick(View v) {
		Mono2StereoFilter grave=new Mono2StereoFilter(host.host);
		host.host.setScreen(grave);
	}
}
