package ru.syleno.audio.audioeditor.effects.equalizer2.dsp;

/**
 * The reverb of one input channel: the block of input samples, the settings and the state that
 * carries over from one block to the next.
 */
public final class EffectFrame {

    public float[] input;

    EffectStage[] stages;
    float feedback;
    float damping;
    float inputGain;
    float wet1;
    float wet2;
    float[] predelayLine;
    int predelayIndex;
    float lowpassCoefficient;
    float highpassCoefficient;
    final float[] lowpassState = new float[2];
    final float[] highpassState = new float[2];
    final float[] highpassInput = new float[2];
}
