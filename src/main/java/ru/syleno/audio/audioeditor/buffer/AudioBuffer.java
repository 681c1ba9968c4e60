package ru.syleno.audio.audioeditor.buffer;

import ru.syleno.audio.audioeditor.lang.TimeRange;

/**
 * An in-memory block of PCM audio: channels x frames of integer samples of the given bit depth.
 * Raw bytes are interleaved little-endian PCM; 8-bit samples are unsigned in bytes (WAV style).
 */
public final class AudioBuffer {

    private int channels;
    private int bitsPerSample;
    private int sampleRate;
    private int length;
    private int[][] samples;

    public AudioBuffer(int channels, int bitsPerSample, int frames, int sampleRate) {
        reset(channels, sampleRate, frames, bitsPerSample);
    }

    /** The trailing argument is always 0 at the call sites and carries no meaning here. */
    public AudioBuffer(int channels, int bitsPerSample, int frames, int sampleRate, int flags) {
        this(channels, bitsPerSample, frames, sampleRate);
    }

    /** Re-allocates the buffer with a new format; the old samples are dropped. */
    public void reset(int channels, int sampleRate, int frames, int bitsPerSample) {
        this.channels = channels;
        this.sampleRate = sampleRate;
        this.bitsPerSample = bitsPerSample;
        this.length = Math.max(frames, 0);
        this.samples = new int[Math.max(channels, 0)][this.length];
    }

    public void release() {
        samples = new int[channels][0];
        length = 0;
    }

    public int getChannelCount() { return channels; }
    public int getChannels() { return channels; }

    public int getBitsPerSample() { return bitsPerSample; }
    public int getBitDepth() { return bitsPerSample; }
    public int getBits() { return bitsPerSample; }
    public int getBitResolution() { return bitsPerSample; }
    public int getSampleFormat() { return bitsPerSample; }

    public int getSampleRate() { return sampleRate; }

    public int getLength() { return length; }
    public int getSampleCount() { return length; }
    public int getFrameCount() { return length; }
    public int getFrames() { return length; }

    /** Duration in milliseconds. */
    public long getDuration() {
        return sampleRate == 0 ? 0 : (long) length * 1000L / sampleRate;
    }

    public int getSample(int channel, int frame) {
        return samples[channel][frame];
    }

    /** Sets a sample; a value beyond the bit depth's range is stored at its limit. */
    public void setSample(int channel, int frame, int value) {
        samples[channel][frame] = clip(value);
    }

    private int clip(long value) {
        long max = (1L << (bitsPerSample - 1)) - 1;
        return (int) Math.max(-max - 1, Math.min(max, value));
    }

    /** Sets a sample; a frame past the end is skipped (PitchShifter clears its last segment up to a whole segment length). */
    public void setSample(int channel, int frame, long value) {
        if (frame >= length) return;
        samples[channel][frame] = clip(value);
    }

    /** Writes a sample given at another bit depth, scaled to this buffer's depth; frames outside the buffer are skipped. */
    public void writeSample(int channel, int frame, int bits, long value) {
        if (frame < 0 || frame >= length) return;
        int shift = bitsPerSample - bits;
        samples[channel][frame] = clip(shift >= 0 ? value << shift : value >> -shift);
    }

    /**
     * Interleaved 16-bit samples of the given channels.
     * @param start first frame.
     * @param count frame count, -1 for all frames from start.
     * @param channelMap buffer channel for each output channel.
     */
    public short[] getSamples(int start, int count, int[] channelMap) {
        if (count < 0) count = length - start;
        short[] out = new short[count * channelMap.length];
        int shift = bitsPerSample - 16;
        int k = 0;
        for (int i = start; i < start + count; i++) {
            for (int c : channelMap) {
                int v = samples[c][i];
                out[k++] = (short) (shift >= 0 ? v >> shift : v << -shift);
            }
        }
        return out;
    }

    private int bytesPerSample() {
        return bitsPerSample / 8;
    }

    /** All frames as interleaved little-endian bytes. */
    public byte[] getBytes() {
        return getBytes(null);
    }

    public byte[] getData() {
        return getBytes(null);
    }

    /** The frames of the range (null = all) as interleaved little-endian bytes. */
    public byte[] getBytes(TimeRange range) {
        int start = range == null ? 0 : (int) range.getStart();
        int count = range == null ? length : (int) range.getLength();
        int bps = bytesPerSample();
        byte[] out = new byte[count * channels * bps];
        int p = 0;
        for (int i = start; i < start + count; i++) {
            for (int c = 0; c < channels; c++) {
                int v = samples[c][i];
                if (bps == 1) {
                    out[p++] = (byte) (v + 128);
                } else {
                    for (int b = 0; b < bps; b++) {
                        out[p++] = (byte) (v >> (8 * b));
                    }
                }
            }
        }
        return out;
    }

    /** Stores interleaved little-endian bytes starting at the given frame; frames past the end are dropped. */
    public void putBytes(byte[] data, int frameOffset) {
        int bps = bytesPerSample();
        int frameBytes = bps * channels;
        if (frameBytes == 0) return;
        int frames = Math.min(data.length / frameBytes, length - frameOffset);
        int p = 0;
        for (int i = 0; i < frames; i++) {
            for (int c = 0; c < channels; c++) {
                int v;
                if (bps == 1) {
                    v = (data[p++] & 0xff) - 128;
                } else {
                    v = 0;
                    for (int b = 0; b < bps - 1; b++) {
                        v |= (data[p++] & 0xff) << (8 * b);
                    }
                    v |= data[p++] << (8 * (bps - 1));
                }
                samples[c][frameOffset + i] = v;
            }
        }
    }

    public void putInterleaved(byte[] data, int frameOffset) {
        putBytes(data, frameOffset);
    }

    /** Copies the frames of the range (null = all) of this buffer, as far as both buffers reach, into dst from frame dstFrame on. */
    public void copyTo(TimeRange range, AudioBuffer dst, int dstFrame) {
        int start = range == null ? 0 : (int) range.getStart();
        int count = range == null ? length : (int) range.getLength();
        count = Math.min(Math.min(count, length - start), dst.length - dstFrame);
        int ch = Math.min(channels, dst.channels);
        for (int c = 0; c < ch; c++) {
            System.arraycopy(samples[c], start, dst.samples[c], dstFrame, count);
        }
    }
}
