package ru.syleno.audio.audioeditor.effects.equalizer2;

/**
 * Delay line position of the flanger: for each frame from the start, the frame to mix in, its
 * delay swept between the initial and the final delay at the modulation rate.
 */
final class FlangerProcessor {

    private final long start;
    private final int sampleRate;
    private final float initialDelay;
    private final float finalDelay;
    private final float modRate;
    private final int modType;
    private long position;
    private float phase;

    /**
     * @param initialDelay milliseconds
     * @param finalDelay milliseconds
     * @param modRate sweeps per second
     */
    FlangerProcessor(long start, int sampleRate, float initialDelay, float finalDelay, float modRate, int modType) {
        this.start = start;
        this.sampleRate = sampleRate;
        this.initialDelay = initialDelay;
        this.finalDelay = finalDelay;
        this.modRate = modRate;
        this.modType = modType;
        reset();
    }

    /** Restarts at the start frame with the sweep at its beginning. */
    void reset() {
        setPhase(0f);
    }

    /** Restarts at the start frame with the sweep at phase (in periods). */
    void setPhase(float phase) {
        this.phase = phase - (float) Math.floor(phase);
        position = start;
    }

    /** @return the delayed frame for the current frame, then moves to the next one */
    long nextDelay() {
        float sweep;
        if (modType == ModulationType.LINEAR) {
            sweep = phase < 0.5f ? 2f * phase : 2f - 2f * phase;
        } else {
            sweep = (float) (0.5 - 0.5 * Math.cos(2.0 * Math.PI * phase));
        }
        float delayMs = initialDelay + (finalDelay - initialDelay) * sweep;
        long delayed = position - Math.round(delayMs * sampleRate / 1000f);
        position++;
        phase += modRate / sampleRate;
        phase -= (float) Math.floor(phase);
        return delayed < 0 ? 0 : delayed;
    }
}
