/*
 * Sets the peak editor scale to 1 and shows the zoom text followed by "1x" for 3000 ms.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class SpeedOneXClickListener implements View.OnClickListener {
	private EditorPanel host;
	SpeedOneXClickListener(EditorPanel host){
		this.host=host;
	}
	@Override
	public final void onClick(View v) {
		host.peakEditor.setScale(1);
		host.peakEditor.showMessage(host.resources.getMessage(host, EditorPanel.MSG_ZOOM)+"1x",3000);
	}
}
