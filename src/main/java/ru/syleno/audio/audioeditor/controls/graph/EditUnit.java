package ru.syleno.audio.audioeditor.controls.graph;

/** Amplitude grid of a track: SAMPLES linear, DECIBELS in dB. */
public final class EditUnit {
    public static final int SAMPLES = 1;
    public static final int DECIBELS = 2;
    public static final int DEFAULT = SAMPLES;

    private EditUnit() {
    }

    public static int[] values() {
        return new int[] {SAMPLES, DECIBELS};
    }
}
