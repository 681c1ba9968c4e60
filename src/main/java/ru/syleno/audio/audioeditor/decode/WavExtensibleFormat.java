package ru.syleno.audio.audioeditor.decode;

/**
 * SubFormat GUID of a WAVE_FORMAT_EXTENSIBLE fmt chunk, in its four parts as stored in the file.
 */
public final class WavExtensibleFormat {
    public final long data1;
    public final int data2;
    public final int data3;
    public final byte[] data4;

    public WavExtensibleFormat(long data1, int data2, int data3, byte[] data4) {
        this.data1 = data1;
        this.data2 = data2;
        this.data3 = data3;
        this.data4 = data4;
    }
}
