package ru.syleno.audio.audioeditor.lang;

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
}
