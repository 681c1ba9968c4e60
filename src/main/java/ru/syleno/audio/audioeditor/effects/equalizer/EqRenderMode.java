package ru.syleno.audio.audioeditor.effects.equalizer;

/** Frequency axis of an equalizer response curve. */
final class EqRenderMode {

    /** Bins spaced evenly in Hz (the FFT's own axis, used for processing). */
    static final int LINEAR = 0;
    /** Bins spaced evenly on a logarithmic axis (the curve on screen). */
    static final int LOG = 1;
    /** The axis of the curves drawn on screen. */
    static final int STANDARD = LOG;

    private EqRenderMode() {
    }
}
