/*
 * Handles a click by resetting the host to its main screen, the same action ReloadClickListener
 * takes.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class RefreshClickListener3 implements View.OnClickListener {
	private EditorPanel host;
	RefreshClickListener3(EditorPanel host) {
		this.host=host;
	}
	@Override
	public final void onClick(View v) {
		host.host.resetToMainScreen();
	}
}
