package ru.syleno.audio.audioeditor.effects;

/**
 * Changes the spectrum of one block: {@link AudioMath} passes the magnitude of each bin, from
 * 0 Hz up to below the Nyquist frequency, and keeps the new magnitudes with the old phases.
 */
public interface SampleProcessor {

    void process(double[] spectrum);
}
