package ru.syleno.audio.audioeditor.lang;

import ru.syleno.audio.audioeditor.buffer.AudioBuffer;

/**
 * An audio file shown but not edited: its format and length come from the peaks loaded from
 * the file ({@link WaveformLoader#loadFromFile}).
 */
public final class WaveformProxy extends AudioSource {

    private WaveformLoader loader;

    public WaveformProxy() {
    }

    public void setLoader(WaveformLoader loader) {
        this.loader = loader;
    }

    @Override
    public WaveformLoader getLoader() {
        return loader;
    }

    @Override
    public long getLength() {
        return loader.getLength();
    }

    @Override
    public int getSampleRate() {
        return loader.getChunkSize();
    }

    @Override
    public int getChannels() {
        return loader.getChannelCount();
    }

    public int getChunkSize() {
        return loader.getChunkSize();
    }

    /** The peaks loaded so far within the range, as frames: each peak's minimum, then its maximum. */
    @Override
    public AudioBuffer read(TimeRange range) {
        int per = loader.getFramesPerPeak();
        int from = (int) (range.getStart() / per);
        int to = (int) Math.min(loader.getPeakCount() - 1, range.getEnd() / per);
        AudioBuffer buffer = new AudioBuffer(getChannels(), loader.getBitsPerSample(), Math.max(0, 2 * (to - from + 1)), getSampleRate());
        for (int p = from; p <= to; p++) {
            for (int c = 0; c < getChannels(); c++) {
                buffer.setSample(c, 2 * (p - from), loader.getMin(c, p));
                buffer.setSample(c, 2 * (p - from) + 1, loader.getMax(c, p));
            }
        }
        return buffer;
    }
}
