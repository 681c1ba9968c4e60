package ru.syleno.audio.audioeditor.encoders;

final class WavHeader {
    public int riffId;
    public long riffSize;
    public long waveId;
    public long fmtId;
    public long fmtSize;
    public int audioFormat;
    public int numChannels;
    public long sampleRate;
    public long byteRate;
    public int blockAlign;
    public int bitsPerSample;
    public long dataId;
    public long dataSize;
    private WavResampleWriter owner;

    WavHeader(WavResampleWriter writer) {
        this.owner = writer;
    }
}
