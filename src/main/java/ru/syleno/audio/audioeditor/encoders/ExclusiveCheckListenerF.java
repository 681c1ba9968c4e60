/*
 * When its button becomes checked, it unchecks the managed-VBR, quality-VBR and ABR buttons so
 * only this one stays checked, then refreshes the panel's option view.
 */
package ru.syleno.audio.audioeditor.encoders;

import android.widget.CompoundButton;

final class ExclusiveCheckListenerF implements CompoundButton.OnCheckedChangeListener {
	private VorbisEncoderPanel panel;
	ExclusiveCheckListenerF(VorbisEncoderPanel o) { panel = o; }
	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// The unchecked buttons fire their own listeners with false, which return at once, so the
		// calls cannot loop.
		if(isChecked){
			panel.vbrManagedButton.setChecked(false);
			panel.vbrQualityButton.setChecked(false);
			panel.abrButton.setChecked(false);
			panel.updateOptionsView();
		}
	}
}
