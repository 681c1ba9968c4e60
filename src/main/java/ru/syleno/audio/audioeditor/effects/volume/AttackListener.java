/*
 * Mirrors the attack slider into the compressor: each new value is stored as a decimal string
 * under attackKey in outputParams, which process later parses, and shown in the attack label
 * followed by a localized suffix.
 */
package ru.syleno.audio.audioeditor.effects.volume;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;
import ru.syleno.audio.audioeditor.lang.LanguageManager;

final class AttackListener implements SeekBarListener {
	
	private CompressorEffect effect;

	@Override
	final public void onValueChanged(int newValue) {
		effect.outputParams.put(CompressorEffect.attackKey, Integer.toString(newValue));
		effect.attackValue.setText(Integer.toString(newValue) + " " + effect.host.getResourceLoader().getString2(LanguageManager.KEY_DIALOG));
	}

	AttackListener(CompressorEffect effect) {
		this.effect = effect;
	}

}
