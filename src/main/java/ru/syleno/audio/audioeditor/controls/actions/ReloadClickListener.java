/*
 * Resets the host to its main screen on click; the class is not final, so a subclass may override
 * onClick.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	private EditorPanel host;
	ReloadClickListener(EditorPanel host) {
		this.host=host;
	}
	@Override
	public void onClick(View v) {
		host.host.resetToMainScreen();
	}
}
