/*
 * Sets the scale to the sample rate divided by 1000, for example 48 for a 48000 Hz clip. It then
 * shows a 3000 ms zoom message of MSG_ZOOM, "1" and the KEY_DIALOG string.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.lang.LanguageManager;

final class SelectionLengthClickListener implements View.OnClickListener {
	private EditorPanel host;
	SelectionLengthClickListener(EditorPanel host){
		this.host=host;
	}
	@Override
	public final void onClick(View v) {
		host.peakEditor.setScale(host.clip.getSampleRate()/1000);				
		host.peakEditor.showMessage(host.resources.getMessage(host, EditorPanel.MSG_ZOOM)+"1"
					+host.resources.getString2(LanguageManager.KEY_DIALOG),3000);
	}
}
