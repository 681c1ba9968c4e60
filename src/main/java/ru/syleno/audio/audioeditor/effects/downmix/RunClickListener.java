/*
 * Click handler that returns the editor to its main screen through the effect's controller and
 * does nothing else.
 */
package ru.syleno.audio.audioeditor.effects.downmix;

import android.view.View;

final class RunClickListener implements View.OnClickListener {
	private DownmixEffect effect;
	RunClickListener(DownmixEffect effect){
		this.effect = effect;
	}
	@Override
	public final void onClick(View view) {
		effect.controller.resetToMainScreen();		
	}
}
