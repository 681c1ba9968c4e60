package ru.syleno.audio.audioeditor.lang;

import java.io.IOException;

import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.controls.Task;
import ru.syleno.audio.audioeditor.decode.AudioDecoder;

/**
 * The peaks drawn for a clip or an audio file: the minimum and maximum sample of every block of
 * {@link #getFramesPerPeak()} frames, per channel. {@link #generate()} (re)computes them.
 */
public final class WaveformLoader implements Task {

    private static final int FRAMES_PER_PEAK = 256;
    private static final int BLOCK_SIZE = 65536;

    private AudioSource source;
    private AudioDecoder decoder;
    private int framesPerPeak = FRAMES_PER_PEAK;
    private int sampleRate;
    private int channels;
    private int bitsPerSample = 16;
    private long length;
    private int[][] min = new int[0][0];
    private int[][] max = new int[0][0];
    private int peakCount;
    private volatile int state = ProcessState.IDLE;
    private volatile int progress;
    private Exception error;

    public WaveformLoader() {
    }

    WaveformLoader(AudioSource source) {
        this.source = source;
    }

    /** Takes the peaks from an opened decoder, one peak per the given number of frames. */
    public void loadFromFile(AudioDecoder decoder, int framesPerPeak) {
        this.decoder = decoder;
        this.source = null;
        this.framesPerPeak = framesPerPeak;
        this.sampleRate = decoder.getInfo().sampleRate;
        this.length = decoder.getInfo().duration;
        this.channels = decoder.getInfo().getChannelCount();
        allocate();
    }

    private void allocate() {
        int n = (int) ((length + framesPerPeak - 1) / framesPerPeak);
        min = new int[channels][n];
        max = new int[channels][n];
        peakCount = 0;
    }

    /** Computes the peaks from the clip or the file. */
    public void generate() {
        state = ProcessState.LOADING;
        progress = 0;
        error = null;
        try {
            if (source != null) {
                sampleRate = source.getSampleRate();
                channels = source.getChannels();
                length = source.getLength();
                allocate();
                for (long at = 0; at < length && state == ProcessState.LOADING; at += BLOCK_SIZE) {
                    long end = Math.min(at + BLOCK_SIZE, length) - 1;
                    add(source.read(new TimeRange(at, end)), at);
                    progress = (int) ((end + 1) * 100 / length);
                }
            } else if (decoder != null) {
                AudioBuffer chunk;
                long at = 0;
                while (state == ProcessState.LOADING && (chunk = decoder.readChunk()) != null && chunk.getLength() > 0) {
                    add(chunk, at);
                    at += chunk.getLength();
                    progress = length > 0 ? (int) Math.min(100, at * 100 / length) : 0;
                }
            }
            progress = 100;
            state = state == ProcessState.LOADING ? ProcessState.FINISHED : ProcessState.STOPPED;
        } catch (IOException e) {
            error = e;
            state = ProcessState.FAILED;
        }
    }

    /** Adds the frames of a buffer that starts at the given frame; {@code at} is a multiple of the block size. */
    private void add(AudioBuffer buffer, long at) {
        int ch = Math.min(channels, buffer.getChannelCount());
        bitsPerSample = buffer.getBitsPerSample();
        for (int i = 0; i < buffer.getLength(); i++) {
            int p = (int) ((at + i) / framesPerPeak);
            if (channels == 0 || p >= min[0].length) {
                break;
            }
            boolean first = (at + i) % framesPerPeak == 0;
            for (int c = 0; c < ch; c++) {
                int v = buffer.getSample(c, i);
                if (first || v < min[c][p]) min[c][p] = v;
                if (first || v > max[c][p]) max[c][p] = v;
            }
            peakCount = p + 1;
        }
    }

    /** Frames per second of the audio the peaks come from. */
    public int getChunkSize() {
        return sampleRate;
    }

    /** Sample size of the audio the peaks come from. */
    public int getBitsPerSample() {
        return bitsPerSample;
    }

    public int getFramesPerPeak() {
        return framesPerPeak;
    }

    public long getLength() {
        return length;
    }

    public int getChannelCount() {
        return channels;
    }

    /** Number of peaks computed so far. */
    public int getPeakCount() {
        return peakCount;
    }

    public int getMin(int channel, int peak) {
        return min[channel][peak];
    }

    public int getMax(int channel, int peak) {
        return max[channel][peak];
    }

    @Override
    public int getProgress() {
        return progress;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void stop() {
        if (state == ProcessState.LOADING) {
            state = ProcessState.STOPPING;
        }
    }

    @Override
    public Exception getError() {
        return error;
    }
}
