/*
 * Applies a fixed scale and a per-index level from a gain table to each sample of a block, as a
 * SampleProcessor.
 */
package ru.syleno.audio.audioeditor.effects.equalizer;

import ru.syleno.audio.audioeditor.effects.AudioMath;
import ru.syleno.audio.audioeditor.effects.SampleProcessor;

final class BandLevelFilterAlt implements SampleProcessor {
    private ParametricEqEffect owner;
    private float[] gains;
    private float scale;

    BandLevelFilterAlt(ParametricEqEffect owner, float[] gains, float scale) {
        this.owner = owner;
        this.gains = gains;
        this.scale = scale;
    }

    @Override
    public final void process(double[] data) {
        // Index 0 of gains is skipped, so gains must be one longer than data; NaN levels reach
        // dbToGain as 0.
        for (int i = 0; i < data.length; i++)
            data[i] = data[i] * scale *
                    AudioMath.dbToGain(Float.isNaN(gains[i + 1]) ? 0.0f : gains[i + 1]);
    }
}
