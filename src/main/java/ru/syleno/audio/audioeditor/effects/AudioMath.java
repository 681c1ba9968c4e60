/*
 * Spectral editing of one channel or of every channel: run() cuts the chosen frames into
 * overlapping blocks, windows each one and transforms it with fft(), lets the SampleProcessor
 * rewrite the magnitudes, then transforms back and overlap-adds the blocks. The channel is written
 * back into the buffer only once all its blocks are done, rounded and clamped to the buffer's
 * sample width. A volatile state, read between blocks, lets cancel() end a pass from another
 * thread. The static helpers convert decibels to linear factors and frequencies to bin positions.
 */
package ru.syleno.audio.audioeditor.effects;

import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.lang.TimeRange;

/**
 * Spectral processing of a buffer (short-time FFT, overlap-add) and level/frequency helpers.
 * Each block of fftSize samples, hop samples apart, is windowed and transformed; the
 * {@link SampleProcessor} gets the magnitudes of bins 0 .. fftSize/2-1 and may change them; the
 * block is transformed back with the old phases and added to the output.
 */
public final class AudioMath {

    /**
     * Volatile because cancel() and getState() are called from other threads while a pass runs. A
     * pass goes IDLE, RUNNING, then FINISHED, or CANCELLING and then CANCELLED.
     */
    private volatile int state = ProcessState.IDLE;

    /** Processes every channel of range in buffer. */
    public void process(SampleProcessor processor, AudioBuffer buffer, TimeRange range, int fftSize, int hop, FftWindow window, int[] progress) {
        // One RUNNING span covers all channels. A cancel stops the loop before the next channel,
        // and the channels already done stay rewritten.
        state = ProcessState.RUNNING;
        int channels = buffer.getChannelCount();
        for (int ch = 0; ch < channels && state == ProcessState.RUNNING; ch++) {
            run(processor, buffer, ch, range, fftSize, hop, window, progress, ch, channels);
        }
        finish();
    }

    /** Processes one channel of range in buffer. */
    public void process(SampleProcessor processor, AudioBuffer buffer, int channel, TimeRange range, int fftSize, int hop, FftWindow window, int[] progress) {
        // Same as processChannel; the progress array is filled as for a single part.
        processChannel(processor, buffer, channel, range, fftSize, hop, window, progress);
    }

    public void processChannel(SampleProcessor processor, AudioBuffer buffer, int channel, TimeRange range, int fftSize, int hop, FftWindow window, int[] progress) {
        // Each call starts a new pass and clears an earlier FINISHED or CANCELLED, so callers must
        // read getState() right after the call returns.
        state = ProcessState.RUNNING;
        run(processor, buffer, channel, range, fftSize, hop, window, progress, 0, 1);
        finish();
    }

    /**
     * Only a running pass can be cancelled; at any other time the call does nothing.
     */
    public void cancel() {
        if (state == ProcessState.RUNNING) {
            state = ProcessState.CANCELLING;
        }
    }

    public int getState() {
        return state;
    }

    /**
     * Any state other than RUNNING means cancel() got in during the pass, so the pass ends as
     * CANCELLED.
     */
    private void finish() {
        state = state == ProcessState.RUNNING ? ProcessState.FINISHED : ProcessState.CANCELLED;
    }

    private void run(SampleProcessor processor, AudioBuffer buffer, int channel, TimeRange range, int fftSize, int hop, FftWindow window, int[] progress, int part, int parts) {
        // A null range means the whole buffer, and a range is clipped to it. For example, a range
        // of 100..5000 on a 1000-frame buffer becomes 100..999, which is 900 frames.
        int start = range == null ? 0 : (int) Math.max(0, range.getStart());
        int end = range == null ? buffer.getLength() - 1 : (int) Math.min(buffer.getLength() - 1, range.getEnd());
        int length = end - start + 1;
        // Returns without touching the buffer or the state; the caller's finish() then reports
        // FINISHED.
        if (length <= 0 || fftSize < 2) {
            return;
        }
        // A hop of zero or less falls back to half a block, which is 50 % overlap.
        if (hop <= 0) {
            hop = fftSize / 2;
        }
        // The window is tabulated once per call and used both before the FFT and again in the
        // overlap-add.
        double[] win = new double[fftSize];
        for (int i = 0; i < fftSize; i++) {
            win[i] = window.value(i, fftSize);
        }
        double[] out = new double[length];
        double[] norm = new double[length];
        double[] re = new double[fftSize];
        double[] im = new double[fftSize];
        int half = fftSize / 2;
        double[] mags = new double[half];
        double[] changed = new double[half];
        // The first block starts hop - fftSize frames before the range, so the first frames fall
        // in a block's tail and not at its zero-valued start. With fftSize 8 and hop 4, blocks
        // start at -4, 0, 4, and so on, and every frame lies in two blocks. Frames outside the
        // range are read as zero.
        for (int pos = hop - fftSize; pos < length; pos += hop) {
            // Checked before each block. Returning here skips the write-back below, so a cancelled
            // channel keeps its original samples.
            if (state != ProcessState.RUNNING) {
                return;
            }
            for (int i = 0; i < fftSize; i++) {
                int n = pos + i;
                re[i] = n >= 0 && n < length ? buffer.getSample(channel, start + n) * win[i] : 0.0;
                im[i] = 0.0;
            }
            fft(re, im, false);
            // Only bins 0 .. half-1 reach the processor. The Nyquist bin keeps its value.
            for (int k = 0; k < half; k++) {
                mags[k] = Math.hypot(re[k], im[k]);
                changed[k] = mags[k];
            }
            processor.process(changed);
            for (int k = 0; k < half; k++) {
                // An exact match keeps the bin's complex value as it is, so bins the processor
                // leaves alone lose no precision.
                if (changed[k] == mags[k]) {
                    continue;
                }
                // Scaling re and im by the same factor changes the magnitude and keeps the phase.
                // A bin of zero magnitude has no phase, so it gets the new value as a real number.
                if (mags[k] > 0.0) {
                    double factor = changed[k] / mags[k];
                    re[k] *= factor;
                    im[k] *= factor;
                } else {
                    re[k] = changed[k];
                    im[k] = 0.0;
                }
                // Mirroring as the complex conjugate keeps the spectrum symmetric, so the inverse
                // transform yields a real block. Bin 0 has no mirror.
                if (k > 0) {
                    re[fftSize - k] = re[k];
                    im[fftSize - k] = -im[k];
                }
            }
            fft(re, im, true);
            for (int i = 0; i < fftSize; i++) {
                int n = pos + i;
                if (n >= 0 && n < length) {
                    // This is a weighted overlap-add: each block is windowed again, and norm
                    // collects the squared window, so out[n] / norm[n] later undoes the double
                    // windowing.
                    out[n] += re[i] * win[i];
                    norm[n] += win[i] * win[i];
                }
            }
            if (progress != null && progress.length > 0) {
                // Progress is spread over the parts. With 2 channels, part 1 and half of the
                // frames done, the result is (100 + 50) / 2 = 75.
                long done = Math.min(length, pos + hop);
                progress[0] = (int) ((part * 100L + done * 100L / length) / parts);
            }
        }
        int bits = buffer.getBitsPerSample();
        // This is the largest sample for the width: 16 bits give 32767, and the clamp below allows
        // -32768 .. 32767.
        long max = bits >= 32 ? Integer.MAX_VALUE : (1L << (bits - 1)) - 1;
        for (int n = 0; n < length; n++) {
            // Where the windows add up to almost nothing, the original sample is kept rather than
            // dividing by about zero.
            double v = norm[n] > 1e-9 ? out[n] / norm[n] : buffer.getSample(channel, start + n);
            long s = Math.round(v);
            if (s > max) {
                s = max;
            } else if (s < -max - 1) {
                s = -max - 1;
            }
            buffer.setSample(channel, start + n, (int) s);
        }
    }

    /** In-place radix-2 FFT; the inverse is scaled by 1/n. */
    static void fft(double[] re, double[] im, boolean inverse) {
        // Expects re.length to be a power of two and im to have the same length. This first loop
        // keeps j as the bit-reversed value of i and swaps each pair once, when i < j.
        int n = re.length;
        for (int i = 1, j = 0; i < n; i++) {
            int bit = n >> 1;
            for (; (j & bit) != 0; bit >>= 1) {
                j ^= bit;
            }
            j ^= bit;
            if (i < j) {
                double t = re[i]; re[i] = re[j]; re[j] = t;
                t = im[i]; im[i] = im[j]; im[j] = t;
            }
        }
        // These are the butterfly stages for blocks of len = 2, 4, ..., n. The twiddle factor (cr,
        // ci) is advanced by one rotation of 2π/len per step, with the sign flipped for the
        // inverse.
        for (int len = 2; len <= n; len <<= 1) {
            double angle = 2.0 * Math.PI / len * (inverse ? 1 : -1);
            double wr = Math.cos(angle), wi = Math.sin(angle);
            for (int i = 0; i < n; i += len) {
                double cr = 1.0, ci = 0.0;
                for (int j = 0; j < len / 2; j++) {
                    int a = i + j, b = a + len / 2;
                    double xr = re[b] * cr - im[b] * ci;
                    double xi = re[b] * ci + im[b] * cr;
                    re[b] = re[a] - xr; im[b] = im[a] - xi;
                    re[a] += xr; im[a] += xi;
                    double t = cr * wr - ci * wi;
                    ci = cr * wi + ci * wr;
                    cr = t;
                }
            }
        }
        // Scaling by 1/n makes a forward transform followed by an inverse return the input.
        if (inverse) {
            for (int i = 0; i < n; i++) {
                re[i] /= n;
                im[i] /= n;
            }
        }
    }

    /** Level in dB to linear factor (0 dB = 1). */
    public static double dbToGain(double db) {
        // For example, 20 dB gives 10, -6 dB gives about 0.501, and 0 dB gives exactly 1.
        return Math.pow(10.0, db / 20.0);
    }

    /**
     * Returns exactly dbToGain(db). gainToFactor, toAmplitude, dbToAmplitude and window below do
     * the same.
     */
    public static double dbToLinear(double db) {
        return dbToGain(db);
    }

    public static double gainToFactor(double db) {
        return dbToGain(db);
    }

    public static double toAmplitude(double db) {
        return dbToGain(db);
    }

    public static double dbToAmplitude(double db) {
        return dbToGain(db);
    }

    /** Factor of a decibel level used to shape attenuation curves. */
    public static double window(double db) {
        return dbToGain(db);
    }

    /** Mixer volume in dB to linear factor. */
    public static double volumeToGain(float volume) {
        // The float volume is widened and then converted like any other dB value.
        return dbToGain(volume);
    }

    /** Bin among bins spanning 0 Hz to the Nyquist frequency. */
    public static int frequencyToBin(float frequency, int bins, int sampleRate) {
        // Scales linearly so that the Nyquist frequency maps to bins. With 1024 bins at 44100 Hz,
        // 11025 Hz gives 11025 * 1024 / 22050 = 512.
        return Math.round(frequency * bins / (sampleRate / 2.0f));
    }

    /** Position on a logarithmic frequency axis of bins points from 1 Hz to the Nyquist frequency. */
    public static int frequencyToLogBin(float frequency, int bins, int sampleRate) {
        // Frequencies at or below 1 Hz map to the first position, because log10 of such values is
        // zero or negative.
        if (frequency <= 1.0f) {
            return 0;
        }
        // For example, at a 200 Hz rate the Nyquist frequency is 100 Hz (log10 = 2), so 10 Hz with
        // 100 bins gives 100 * 1 / 2 = 50.
        return (int) Math.round(bins * Math.log10(frequency) / Math.log10(sampleRate / 2.0));
    }
}
