package ru.syleno.audio.audioeditor.lang;

import java.io.FileNotFoundException;
import java.io.IOException;

import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.cache.TrackContainer;
import ru.syleno.audio.audioeditor.controls.Task;
import ru.syleno.audio.audioeditor.decode.AudioDecoder;
import ru.syleno.audio.audioeditor.opus.TagInfo;

/**
 * The edited clip: one multi-channel track kept on disk in a {@link TrackContainer}
 * (always its track 0). Lengths and positions are in frames.
 */
public class AudioSource implements Task {

    /** Frames processed per block by the chunked operations. */
    private static final int BLOCK_SIZE = 16384;

    private String path;
    private TrackContainer container;
    private TagInfo tags;
    private WaveformLoader loader;
    private Exception error;

    public AudioSource(int sampleRate, int bitsPerSample, int channels, long length, String path) {
        this.path = path;
        try {
            container = new TrackContainer(path);
        } catch (FileNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        container.addEmptyTrack(bitsPerSample, sampleRate, length, channels);
    }

    /** A clip with no storage of its own (see {@link WaveformProxy}). */
    protected AudioSource() {
    }

    public int getSampleRate() { return container.getSampleRate(0); }
    public int getFrameRate() { return getSampleRate(); }

    public int getChannels() { return container.getChannels(0); }
    public int getChannelCount() { return getChannels(); }
    public int getTrackCount() { return getChannels(); }

    public int getBitsPerSample() { return container.getBitDepth(0); }
    public int getBitDepth() { return getBitsPerSample(); }
    public int getBits() { return getBitsPerSample(); }

    public long getLength() { return container.getTrackLength(0); }
    public long getSampleCount() { return getLength(); }
    public long getTotalSamples() { return getLength(); }
    public long getFrameCount() { return getLength(); }

    public int getBlockSize() { return BLOCK_SIZE; }
    public int getBufferSize() { return BLOCK_SIZE; }

    public AudioSource getSource() { return this; }

    /** Reads the frames of the range (null = all) into a new buffer. */
    public AudioBuffer read(TimeRange range) {
        TimeRange r = range == null ? new TimeRange(0, getLength() - 1) : range.copy();
        AudioBuffer buffer = new AudioBuffer(getChannels(), getBitsPerSample(), (int) r.getLength(), getSampleRate());
        if (r.getLength() > 0) {
            container.readAudio(0, r, buffer, 0);
        }
        return buffer;
    }

    public AudioBuffer getBuffer(TimeRange range) {
        return read(range);
    }

    /** Overwrites the clip from the given frame on with the buffer (converted to the clip's format). */
    public void write(AudioBuffer buffer, long at) throws IOException {
        container.writeAudio(0, buffer, null, at);
    }

    public void writeBuffer(AudioBuffer buffer, long at) throws IOException {
        write(buffer, at);
    }

    /** Makes room for the given number of frames at the given frame. */
    public void insert(long at, long frames) {
        container.trimStart(0, at, frames);
    }

    /** Removes the frames of the range from the clip. */
    public void setSelection(TimeRange range) {
        container.cutRange(0, range.copy());
    }

    /** Inserts the audio of the file at the given path into the clip at the given frame. */
    public void saveRange(String file, long at) throws IOException {
        AudioDecoder decoder = AudioDecoder.createDecoder(file);
        if (decoder == null) {
            throw new IOException(file);
        }
        decoder.open(file, 0);
        try {
            insert(at, decoder.getInfo().duration);
            long position = at;
            AudioBuffer chunk;
            while ((chunk = decoder.readChunk()) != null && chunk.getLength() > 0) {
                write(chunk, position);
                position += chunk.getLength();
            }
        } finally {
            decoder.close();
        }
    }

    /** Drops the audio and starts an empty clip of the given format. */
    public void reset(int sampleRate, int bitsPerSample, int channels, long length) {
        container.clearTracks();
        container.addEmptyTrack(bitsPerSample, sampleRate, length, channels);
    }

    public void reset() {
        reset(getSampleRate(), getBitsPerSample(), getChannels(), 0);
    }

    public void reinitialize(int sampleRate, int bitsPerSample, int channels, long length) {
        reset(sampleRate, bitsPerSample, channels, length);
    }

    public void setFormat(int sampleRate, int bitsPerSample, int channels, long length) {
        reset(sampleRate, bitsPerSample, channels, length);
    }

    public void configure(int sampleRate, int bitsPerSample, int channels, int length) {
        reset(sampleRate, bitsPerSample, channels, length);
    }

    /** A copy of the range (null = all) of this clip in a new clip stored at the given path. */
    public AudioSource createCopy(TimeRange range, String copyPath) throws IOException {
        TimeRange r = range == null ? new TimeRange(0, getLength() - 1) : range;
        AudioSource copy = new AudioSource(getSampleRate(), getBitsPerSample(), getChannels(), r.getLength(), copyPath);
        try {
            for (long at = 0; at < r.getLength(); at += BLOCK_SIZE) {
                long end = Math.min(r.getStart() + at + BLOCK_SIZE, r.getEnd() + 1) - 1;
                copy.write(read(new TimeRange(r.getStart() + at, end)), at);
            }
        } catch (IOException e) {
            copy.close();
            throw e;
        }
        copy.tags = tags;
        return copy;
    }

    /** Makes a mono clip stereo, the second channel a copy of the first. */
    public void toStereo() {
        toStereoWithDelay(0);
    }

    /** Makes a mono clip stereo, the second channel a copy of the first delayed by the given frames. */
    public void toStereoWithDelay(int delay) {
        long length = getLength();
        int bits = getBitsPerSample();
        int rate = getSampleRate();
        AudioSource mono;
        try {
            mono = createCopy(null, path + ".mono");
        } catch (IOException e) {
            error = e;
            return;
        }
        reset(rate, bits, 2, length);
        for (long at = 0; at < length; at += BLOCK_SIZE) {
            int n = (int) Math.min(BLOCK_SIZE, length - at);
            AudioBuffer src = mono.read(new TimeRange(Math.max(0, at - delay), at + n - 1));
            int shift = src.getLength() - n;
            AudioBuffer out = new AudioBuffer(2, bits, n, rate);
            for (int i = 0; i < n; i++) {
                out.setSample(0, i, src.getSample(0, i + shift));
                int j = i + shift - delay;
                out.setSample(1, i, j >= 0 ? src.getSample(0, j) : 0);
            }
            try {
                write(out, at);
            } catch (IOException e) {
                error = e;
                break;
            }
        }
        mono.close();
    }

    public void close() {
        container.close();
    }

    public TagInfo getTags() {
        if (tags == null) {
            tags = new TagInfo();
        }
        return tags;
    }

    public TagInfo getTagInfo() { return getTags(); }
    public TagInfo getSourceInfo() { return getTags(); }

    public void setTags(TagInfo tags) {
        this.tags = tags;
    }

    /** The clip itself when it carries tags read from its file, otherwise null. */
    public AudioSource getTagSource() {
        return tags == null ? null : this;
    }

    public TagInfo getTags(boolean create) {
        return create ? getTags() : tags;
    }

    /** The peaks of this clip. */
    public WaveformLoader getLoader() {
        if (loader == null) {
            loader = new WaveformLoader(this);
        }
        return loader;
    }

    @Override
    public int getProgress() { return container.getProgress(); }

    public int getWidth() { return getProgress(); }

    @Override
    public int getState() { return container.getState(); }

    @Override
    public void stop() { container.stop(); }

    @Override
    public Exception getError() { return error != null ? error : container.getError(); }
}
