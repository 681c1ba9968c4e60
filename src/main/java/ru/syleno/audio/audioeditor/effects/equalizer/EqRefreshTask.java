/*
 * Runnable that reapplies the parametric equalizer's current settings map through the owner's
 * applySettings each time it runs.
 */
package ru.syleno.audio.audioeditor.effects.equalizer;

final class EqRefreshTask implements Runnable {
    private ParametricEqEffect owner;

    EqRefreshTask(ParametricEqEffect owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.applySettings(owner.currentSettings);
    }
}
