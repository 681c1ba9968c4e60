/*
 * Runs the effect's applyEffect on whatever thread executes it; ProcessClickListener starts it on
 * a new thread.
 */
package ru.syleno.audio.audioeditor.effects.downmix;

final class ProcessStartRunnable implements Runnable {
	private ProcessClickListener owner;
	ProcessStartRunnable(ProcessClickListener owner){
		this.owner = owner;
	}
	@Override
	public final void run() {
		owner.effect.applyEffect();		
	}
}
