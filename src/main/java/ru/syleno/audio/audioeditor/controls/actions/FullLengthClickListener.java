/*
 * Sets the peak editor scale to the clip's sample rate, for example 44100 for a 44.1 kHz clip. It
 * then shows a 3000 ms zoom message built from MSG_ZOOM, "1" and the KEY_MESSAGE string.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.lang.LanguageManager;

final class FullLengthClickListener implements View.OnClickListener {
	private EditorPanel host;
	FullLengthClickListener(EditorPanel host) {
		this.host=host;
	}
	@Override
	public final void onClick(View v) {
		host.peakEditor.setScale(host.clip.getSampleRate());
		host.peakEditor.showMessage(host.resources.getMessage(host, EditorPanel.MSG_ZOOM)+"1"
				+host.resources.getString2(LanguageManager.KEY_MESSAGE),3000);
	}
}
