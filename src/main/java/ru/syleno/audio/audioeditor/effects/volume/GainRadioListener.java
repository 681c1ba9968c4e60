/*
 * Switches the compressor to fixed-gain mode: it enables the gain slider, dims the normalize label
 * and replaces normalizeKey with the current gain value in outputParams, so process picks the gain
 * mode.
 */
package ru.syleno.audio.audioeditor.effects.volume;

import android.view.View;

final class GainRadioListener implements View.OnClickListener {
	
	private CompressorEffect effect;
	
	@Override
	public final void onClick(View v) {
		effect.gainBar.setEnabled(true);
		effect.gainValue.setAlpha(1);
		effect.normalizeBar.setEnabled(false);
		effect.normalizeValue.setAlpha(0.5f);
		
		effect.outputParams.remove(CompressorEffect.normalizeKey);
		effect.outputParams.put(CompressorEffect.gainKey, Integer.toString(effect.gainBar.getValue()));
	}

	GainRadioListener(CompressorEffect effect) {
		this.effect = effect;
	}

}
