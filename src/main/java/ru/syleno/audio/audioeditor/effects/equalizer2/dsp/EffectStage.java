package ru.syleno.audio.audioeditor.effects.equalizer2.dsp;

/**
 * One output of the reverb (left or right): its comb and all-pass filters and the block of
 * wet samples computed last.
 */
public final class EffectStage {

    public float[] output;

    final float[][] combs;
    final int[] combIndex;
    final float[] combStore;
    final float[][] allpasses;
    final int[] allpassIndex;

    EffectStage(int blockSize, int[] combLengths, int[] allpassLengths) {
        output = new float[blockSize];
        combs = new float[combLengths.length][];
        for (int i = 0; i < combLengths.length; i++) {
            combs[i] = new float[Math.max(1, combLengths[i])];
        }
        combIndex = new int[combLengths.length];
        combStore = new float[combLengths.length];
        allpasses = new float[allpassLengths.length][];
        for (int i = 0; i < allpassLengths.length; i++) {
            allpasses[i] = new float[Math.max(1, allpassLengths[i])];
        }
        allpassIndex = new int[allpassLengths.length];
    }
}
