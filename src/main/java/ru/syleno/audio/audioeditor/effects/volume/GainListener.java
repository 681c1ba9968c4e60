/*
 * Mirrors the gain slider into the compressor: each new value is stored as a decimal string under
 * gainKey, which process turns into a fixed gain, and shown in the gain label with a localized
 * suffix.
 */
package ru.syleno.audio.audioeditor.effects.volume;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;
import ru.syleno.audio.audioeditor.lang.LanguageManager;

final class GainListener implements SeekBarListener {
	
	private CompressorEffect effect;

	@Override
	public final void onValueChanged(int newValue) {
		effect.outputParams.put(CompressorEffect.gainKey, Integer.toString(newValue));
		effect.gainValue.setText(Integer.toString(newValue) + " " + effect.host.getResourceLoader().getString2(LanguageManager.KEY_HEADER));
	}

	GainListener(CompressorEffect effect) {
		this.effect = effect;
	}

}
