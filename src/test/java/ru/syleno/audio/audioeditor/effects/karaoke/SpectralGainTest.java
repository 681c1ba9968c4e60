/*
 * Builds a half-second mono signal of two equal tones and runs AudioMath's FFT processing with a
 * GainProcessor over one frequency band. Each tone's amplitude is then measured by correlating the
 * middle of the buffer with a sine and cosine of that tone's frequency.
 */
package ru.syleno.audio.audioeditor.effects.karaoke;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.effects.AudioMath;
import ru.syleno.audio.audioeditor.effects.FftWindow;
import ru.syleno.audio.audioeditor.lang.TimeRange;

/** The karaoke filter's band gain through AudioMath's FFT processing, as KaraokeEffect runs it. */
public class SpectralGainTest {

    private static final int RATE = 44100;
    private static final int FFT = 4096;

    private static AudioBuffer twoTones() {
        // RATE / 2 gives 22050 frames. Each tone has amplitude 8000, so their sum stays within
        // ±16000.
        AudioBuffer b = new AudioBuffer(1, 16, RATE / 2, RATE);
        for (int i = 0; i < b.getLength(); i++) {
            double v = 8000 * Math.sin(2 * Math.PI * 1000 * i / RATE) + 8000 * Math.sin(2 * Math.PI * 6000 * i / RATE);
            b.setSample(0, i, (int) Math.round(v));
        }
        return b;
    }

    /** Amplitude of the tone of the given frequency in the middle of the buffer. */
    private static double amplitude(AudioBuffer b, double frequency) {
        double re = 0, im = 0;
        // The middle half, frames 5512 to 16536, is used, away from both ends.
        int from = b.getLength() / 4, n = b.getLength() / 2;
        for (int i = from; i < from + n; i++) {
            re += b.getSample(0, i) * Math.cos(2 * Math.PI * frequency * i / RATE);
            im += b.getSample(0, i) * Math.sin(2 * Math.PI * frequency * i / RATE);
        }
        // For a tone of amplitude A the sums reach about A × n / 2, so 2 × hypot / n gives back A.
        return 2 * Math.hypot(re, im) / n;
    }

    private static void run(AudioBuffer b, float low, float high, double db) {
        int lowIndex = AudioMath.frequencyToBin(low, FFT / 2, RATE);
        int highIndex = AudioMath.frequencyToBin(high, FFT / 2, RATE);
        // GainProcessor receives the high bin index before the low one. The FFT size is 4096 with
        // a hop of 2048.
        new AudioMath().process(new GainProcessor(null, highIndex, lowIndex, AudioMath.dbToGain(db)), b,
                new TimeRange(0, b.getLength() - 1), FFT, FFT / 2, FftWindow.DEFAULT, new int[1]);
    }

    @Test
    public void attenuatesTheBandAndKeepsTheRest() {
        AudioBuffer b = twoTones();
        run(b, 800, 1200, -20);
        // -20 dB is a factor of 0.1, so the 1 kHz tone inside 800..1200 Hz drops from 8000 to
        // about 800. The 6 kHz tone outside the band stays near 8000.
        assertEquals(800, amplitude(b, 1000), 40);
        assertEquals(8000, amplitude(b, 6000), 200);
    }

    @Test
    public void unityGainGivesBackTheSignal() {
        AudioBuffer b = twoTones();
        AudioBuffer original = twoTones();
        run(b, 800, 1200, 0);
        for (int i = 0; i < b.getLength(); i += 97) {
            // At 0 dB every 97th sample matches the original within 2.
            assertEquals(original.getSample(0, i), b.getSample(0, i), 2);
        }
    }
}
