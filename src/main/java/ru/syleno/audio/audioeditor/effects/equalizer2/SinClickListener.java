/*
 * On click, sets the flanger's modulation type to sine in both the parameter map and the display
 * map, so the two stay in step.
 */
package ru.syleno.audio.audioeditor.effects.equalizer2;

import android.view.View;

final class SinClickListener implements View.OnClickListener {
	private FlangerEffect owner;

	SinClickListener(FlangerEffect owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.paramValues.put(FlangerEffect.KEY_MOD_TYPE, FlangerEffect.MOD_TYPE_SIN);
		owner.displayValues.put(FlangerEffect.KEY_MOD_TYPE, FlangerEffect.MOD_TYPE_SIN);
	}
}
