/*
 * Passes each sample block, together with the gain table given at construction, to the owning
 * GraphicEqFilter's applyGainCurve.
 */
package ru.syleno.audio.audioeditor.effects.equalizer;

import ru.syleno.audio.audioeditor.effects.SampleProcessor;

final class EqBandGainFilter implements SampleProcessor {
    private GraphicEqFilter owner;
    private float[] gains;

    EqBandGainFilter(GraphicEqFilter owner, float[] gains) {
        this.owner = owner;
        this.gains = gains;
    }

    @Override
    public final void process(double[] data) {
        owner.applyGainCurve(gains, data);
    }
}
