/*
 * Reapplies the effect's current settings to the effect when run; FilterFooter posts it to the
 * effect view after construction.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.effects.Effect;

final class InitEffectRunnable implements Runnable {

	private Effect effect;
	
	private FilterFooter footer;
	
	InitEffectRunnable(FilterFooter footer, Effect effect) {
		this.footer = footer;
		this.effect = effect;
	}
	
	@Override
	public final void run() {
		effect.applySettings(effect.getSettings());		
	}

}
