package ru.syleno.audio.audioeditor.opus;

/**
 * An embedded cover picture: the image bytes and their MIME type.
 */
public final class ArtworkData {
    public byte[] data;
    public String mimeType;

    public ArtworkData(byte[] data, String mimeType) {
        this.data = data;
        this.mimeType = mimeType;
    }
}
