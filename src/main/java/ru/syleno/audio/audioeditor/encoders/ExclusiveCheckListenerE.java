/*
 * When its button becomes checked, it unchecks the managed-VBR, ABR and CBR buttons so only this
 * one stays checked, then refreshes the option view.
 */
package ru.syleno.audio.audioeditor.encoders;

import android.widget.CompoundButton;

final class ExclusiveCheckListenerE implements CompoundButton.OnCheckedChangeListener {
	private VorbisEncoderPanel panel;
	ExclusiveCheckListenerE(VorbisEncoderPanel o) { panel = o; }
	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// The unchecked buttons fire their own listeners with false, which return at once, so the
		// calls cannot loop.
		if(isChecked){
			panel.vbrManagedButton.setChecked(false);
			panel.abrButton.setChecked(false);
			panel.cbrButton.setChecked(false);
			panel.updateOptionsView();
		}
	}
}
