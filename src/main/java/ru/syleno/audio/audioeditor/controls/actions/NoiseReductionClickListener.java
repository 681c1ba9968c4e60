/*
 * Opens a new NoiseReduction screen. Before that, it widens the selection to the whole clip when
 * there is no selection or its length is below 8192.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.effects.cleaning.NoiseReduction;
import ru.syleno.audio.audioeditor.lang.TimeRange;

final class NoiseReductionClickListener implements View.OnClickListener {
	private EditorPanel host;
	
	NoiseReductionClickListener(EditorPanel host) {
		this.host=host;
	}
	
	@Override
	public final void onClick(View v) {
		// Select the whole clip when there is no selection or it is too short
		if(host.host.getToolbarController().getSelection()==null || host.host.getToolbarController().getSelection().getLength()<8192) {
			// The full range runs from sample 0 to the last index, for example 0 to 44099 for a
			// 44100-sample clip. It is set on both the controller and the peak editor so the two
			// agree.
			host.host.getToolbarController().setSelection(new TimeRange(0, host.clip.getSampleCount()-1));
			host.peakEditor.setSelection(new TimeRange(0, host.clip.getSampleCount()-1));
		}
		NoiseReduction niceTry=new NoiseReduction(host.host);
		host.host.setScreen(niceTry);
	}
}
