/*
 * No-op click listener that keeps its host unused; it is not final, so a subclass may override
 * onClick.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
	@SuppressWarnings("unused")
	private EditorPanel host;
	
	EmptyClickListener(EditorPanel host) {
		this.host=host;
	}
	
	@Override
	public void onClick(View v) {

	}
}
