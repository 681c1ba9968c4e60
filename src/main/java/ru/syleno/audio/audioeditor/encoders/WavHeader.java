/*
 * Plain holder of header values with public fields and no logic. writeHeader fills the basic PCM
 * fields; extraSize, validBitsPerSample, channelMask, subFormat and chunkId are not set there.
 * Long fields hold 32-bit values and are cast to int when written.
 */
package ru.syleno.audio.audioeditor.encoders;

import ru.syleno.audio.audioeditor.decode.WavExtensibleFormat;

// RIFF/WAVE header fields, written by WavResampleWriter and read by decode.WavReader
public final class WavHeader {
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
    public int extraSize;
    public int validBitsPerSample;
    public long channelMask;
    public WavExtensibleFormat subFormat;
    public String chunkId;
    private WavResampleWriter owner;

    public WavHeader() {
    }

    WavHeader(WavResampleWriter writer) {
        this.owner = writer;
    }
}
