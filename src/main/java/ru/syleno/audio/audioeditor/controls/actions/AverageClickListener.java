/*
 * Handles a click by creating a new DirectCutter for the editor's host and switching the host to
 * that screen.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class AverageClickListener implements View.OnClickListener {
	private EditorPanel host;
	AverageClickListener(EditorPanel host) {
		this.host=host;
	}
	@Override
	public final void onClick(View v) {
		DirectCutter cutter=new DirectCutter(host.host);
		host.host.setScreen(cutter);
	}
}
