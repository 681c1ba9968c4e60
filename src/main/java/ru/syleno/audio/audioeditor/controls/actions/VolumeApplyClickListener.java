/*
 * Starts the volume flow: it wraps a VolumeApplyTask around this listener and passes it, with the
 * argument 10, to EditorPanel.runWithSelection.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class VolumeApplyClickListener implements View.OnClickListener {
	final EditorPanel host;

	VolumeApplyClickListener(EditorPanel host) {
		this.host = host;
	}

	@Override
	public final void onClick(View v) {
		VolumeApplyTask askForParameters=new VolumeApplyTask(this);
		EditorPanel.runWithSelection(host, 10, askForParameters);
	}
}
