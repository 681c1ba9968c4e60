package ru.syleno.audio.audioeditor.effects;

/** Window applied to each block before and after the FFT in {@link AudioMath}. */
public enum FftWindow {
    HANN;

    public static final FftWindow DEFAULT = HANN;
    public static final FftWindow DEFAULT_WINDOW = HANN;

    /** @return window value at index i of a block of n samples */
    double value(int i, int n) {
        return 0.5 - 0.5 * Math.cos(2.0 * Math.PI * i / n);
    }
}
