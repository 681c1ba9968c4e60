package ru.syleno.audio.audioeditor.buffer;

/**
 * Interleaves frames of a buffer into one array: short[] for up to 16 bits, int[] otherwise.
 */
public final class BufferInterleaver {

    private final AudioBuffer buffer;
    private final int[] channels;
    private final int start;
    private final int count;

    /** @param channels the channels to take, null for all. */
    public BufferInterleaver(AudioBuffer buffer, int[] channels, int start, int count) {
        this.buffer = buffer;
        if (channels == null) {
            channels = new int[buffer.getChannelCount()];
            for (int c = 0; c < channels.length; c++) channels[c] = c;
        }
        this.channels = channels;
        this.start = start;
        this.count = count;
    }

    public Object interleave() {
        int n = count * channels.length;
        if (buffer.getBitsPerSample() <= 16) {
            short[] out = new short[n];
            int k = 0;
            for (int i = start; i < start + count; i++)
                for (int c : channels) out[k++] = (short) buffer.getSample(c, i);
            return out;
        }
        int[] out = new int[n];
        int k = 0;
        for (int i = start; i < start + count; i++)
            for (int c : channels) out[k++] = buffer.getSample(c, i);
        return out;
    }
}
