/*
 * Mirror of DecreaseSpeedClickListener: it steps the selected index up by one and shows the
 * resulting scale as "1:N" for 3000 ms.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class IncreaseSpeedClickListener implements View.OnClickListener {
	private EditorPanel host;
	IncreaseSpeedClickListener(EditorPanel host){
		this.host=host;
	}
	@Override
	public final void onClick(View v) {
		host.peakEditor.setSelectedIndex(host.peakEditor.getSelectedIndex()+1);
		host.peakEditor.showMessage(host.resources.getMessage(host, EditorPanel.MSG_ZOOM)+"1:"+Long.toString(host.peakEditor.getScale()),3000);
	}
}
