package ru.syleno.audio.audioeditor.buffer;

/**
 * Reads a buffer block by block: each read() returns the next block of the given channels,
 * interleaved, as short[] for up to 16 bits and int[] otherwise.
 */
public final class ChannelReader {

    private final AudioBuffer buffer;
    private final int[] channels;
    private final int blockSize;
    private int position;

    public ChannelReader(AudioBuffer buffer, int[] channels, int start, int blockSize) {
        this.buffer = buffer;
        this.channels = channels;
        this.position = start;
        this.blockSize = blockSize;
    }

    public Object read() {
        int count = Math.max(0, Math.min(blockSize, buffer.getLength() - position));
        Object block = new BufferInterleaver(buffer, channels, position, count).interleave();
        position += count;
        return block;
    }
}
