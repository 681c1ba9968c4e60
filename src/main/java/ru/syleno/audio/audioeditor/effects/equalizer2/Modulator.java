/*
 * Applies a moving spectral notch to arrays of FFT bins. Each applyModulation call advances an LFO
 * phase, builds an array of bin indices with computeIndices that sweeps between the bins for
 * frequencyMin and frequencyMax, and picks one index using position. Bins below that index are
 * scaled by a ramp, and so are the bins above it when inputMode is 1 or 2. phase and position
 * persist between calls, so calls must come in frame order on one instance.
 */
package ru.syleno.audio.audioeditor.effects.equalizer2;

import ru.syleno.audio.audioeditor.effects.AudioMath;

final class Modulator {

    /**
     * bin = round(freq * fftSize / (sampleRate / 2)). The callers pass fftSize / 2 = 512, so 11025
     * Hz at 44100 Hz maps to 11025 * 512 / 22050 = 256.
     */
    private static int toBin(int freq, int fftSize, int sampleRate) {
        int bin;
        bin = Math.round((((float) freq) * fftSize) / (sampleRate / 2.0f));
        return bin;
    }

    private int fftSize;
    private int hopSize;
    private int position = 0;
    private float phase = 0;
    private int sampleRate;

    public Modulator(int sampleRate, int channels, int numOfSamples) {
        this.sampleRate = sampleRate;
        this.fftSize = 1024;
        // The hop is fixed at half of the 1024-point frame, so the per-call phase advance uses 512
        // samples.
        this.hopSize = fftSize / 2;
    }

    public void applyModulation(double[] samples, int frequencyMin, int frequencyMax,
                                          float amplitude, float frequency, int depth, int modType,
                                          int inputMode) {
        int freqMin = toBin(frequencyMin, fftSize / 2, sampleRate);
        // frequencyMax is clamped to the Nyquist frequency first, so the top bin never goes past
        // fftSize / 2.
        int freqMax = toBin(frequencyMax >= this.sampleRate / 2 ? this.sampleRate / 2 : frequencyMax,
                fftSize / 2, sampleRate);
        int[] lfo = computeIndices(freqMin, freqMax, frequency, phase, modType);
        // The phase advances by 512 * frequency / sampleRate per call; at 2 Hz and 44100 Hz that
        // is about 0.0232.
        phase += (1.0f * fftSize - hopSize) / (sampleRate / frequency);
        // Once position has run past the index array, the phase is pushed forward once more and
        // the sweep restarts at index 0 of a freshly built array.
        if (position >= lfo.length) {
            phase += (1.0f * fftSize - hopSize) / (sampleRate / frequency);
            lfo = computeIndices(freqMin, freqMax, frequency, phase, modType);
            position = 0;
        }

        if (position < lfo.length) {
            int offset = lfo[position];

            AudioMath.window(amplitude);
            // The depth sets the total ramp span as depth * -10, and a depth of 0 still gives a
            // span of -5.
            double range = depth * -10.0f;
            if (depth == 0) {
                range = -5.0;
            }

            // fade from the current bin down to the first one
            double amp = 0.0;
            // step2 spreads range over the offset bins below the notch. The amplitude starts at 0
            // on the notch bin and grows by step2 toward bin 0.
            double step2 = range / offset;
            for (int i = offset; i >= 0; i--) {
                if (i >= 0 && i < samples.length) {
                    samples[i] = samples[i] * AudioMath.window(AudioMath.window(amp) * amplitude);
                }
                amp += step2;
            }

            // fade from the current bin up to the last one
            step2 = range / (samples.length - (double) offset);
            // amp starts one step before zero, so bin offset+1 gets -step2, the next bin gets 0,
            // and the ones after it continue by step2.
            amp = -step2;
            switch (inputMode){
                case 1:
                    for (int i = offset + 1; i < samples.length; i++) {
                        samples[i] = samples[i] * AudioMath.window(AudioMath.window(amp) * amplitude);
                        amp += step2;
                    }
                    break;
                case 2:
                    // The gain is 1 - log10(11 - amp2) and amp2 falls from 10 toward 1. It is 1 at
                    // the offset bin, falls to 0 once amp2 reaches 1, and amp2 reaches 1 after
                    // about two thirds of the bins above the offset because step3 carries the
                    // factor 1.5.
                    float amp2 = 10f;
                    float num =(samples.length - offset + 1);
                    float num2 = amp2 - 1;
                    float step3 = 1.5f*(num2 / num);
                    for (int i = offset; i < samples.length; i++) {
                        samples[i] *= 1.0 - Math.log10(11.0f - amp2);
                        amp2 -= step3;
                        if (amp2 < 1){
                            amp2 = 1;
                        }
                    }
                    break;
            }
        }

        // The phase is reset to 0 rather than wrapped, so any part above 1 is dropped.
        if (phase >= 1) {
            phase = 0;
        }
        position++;
    }

    /**
     * Returns freqMax - freqMin indices, or none if the range is negative. Each entry lies in
     * freqMin..freqMax and follows the chosen waveform from the clamped phase. For an unknown
     * modType the entries are all left at 0.
     */
    private int[] computeIndices(int freqMin, int freqMax, float frequency, float phase, int modType) {
        int size = freqMax - freqMin;
        if (phase > 1) {
            phase = 1;
        }
        if (phase < 0) {
            phase = 0;
        }
        if (size < 0) {
            size = 0;
        }
        int[] freq = new int[size];
        float value;

        float value2;
        switch (modType) {
            case 1: // sine
                float sampleStep = (6.28f / sampleRate) * frequency;
                // The sine case maps cos into 0..size: phase 0 starts at cos(-3.14), close to -1,
                // which gives freqMin, and phase 0.5 gives cos(0) = 1, which gives freqMax. The
                // step reflects at ±3.14.
                value = phase * 6.28f + -3.14f;

                for (int i = 0; i < freq.length; i++) {
                    freq[i] = (int) Math.round(((double) size) * ((Math.cos(value) + 1.0) / 2.0)) + freqMin;
                    value += sampleStep;
                    if (value > 3.14f || value < -3.14f) {
                        sampleStep = -sampleStep;
                        value += sampleStep;
                    }
                }
                break;
            case 2: // triangle
                sampleStep = (1.0f / (float) sampleRate);
                sampleStep *= frequency;
                // value rises 0→1 over the first half of the phase and falls back after it, so
                // phase 0.75 starts at 0.5, which is the middle bin.
                value = phase * 2.0f;
                if (phase > 0.5f) {
                    value = 1.0f - (phase - 0.5f) * 2.0f;
                }

                for (int i = 0; i < freq.length; i++) {
                    freq[i] = freqMin + Math.round(size * value);
                    value += sampleStep;
                    if (value > 1.0f || value < 0.0f) {
                        sampleStep = -sampleStep;
                        value = value + sampleStep;
                    }
                }
                break;
            case 3: // logarithmic
                sampleStep = (10.0f / (float) sampleRate);
                sampleStep *= frequency;
                // value2 runs from 1 to 10 and back. The index is size * (1 - log10(11 - value2)),
                // so 1 gives freqMin and 10 gives freqMax, with most of the sweep spent near the
                // low bins.
                value2 = phase * 9.0f * 2.0f + 1.0f;
                if (phase > 0.5f) {
                    value2 = (1.0f - phase) * 9.0f * 2.0f + 1.0f;
                }
                for (int i = 0; i < freq.length; i++) {
                    freq[i] = (int) Math.round(((double) size) * (1.0 - Math.log10(11.0f - value2))) + freqMin;
                    value2 += sampleStep;
                    if (value2 > 10.0f || value2 < 1.0f) {
                        sampleStep = -sampleStep;
                        value2 += sampleStep;
                    }
                }
                break;
        }
        return freq;
    }
}
