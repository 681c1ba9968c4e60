/*
 * Switches the compressor to normalize mode: it enables the normalize slider, dims the gain label
 * and replaces gainKey with the current normalize value in outputParams, so process runs its
 * normalize pass.
 */
package ru.syleno.audio.audioeditor.effects.volume;

import android.view.View;

final class NormalizeRadioListener implements View.OnClickListener {
	
	private CompressorEffect effect;

	@Override
	public final void onClick(View v) {
		effect.normalizeBar.setEnabled(true);
		effect.normalizeValue.setAlpha(1);
		effect.gainBar.setEnabled(false);
		effect.gainValue.setAlpha(0.5f);
		
		effect.outputParams.remove(CompressorEffect.gainKey);
		effect.outputParams.put(CompressorEffect.normalizeKey, Integer.toString(effect.normalizeBar.getValue()));
	}

	NormalizeRadioListener(CompressorEffect effect) {
		this.effect = effect;
	}

}
