package ru.syleno.audio.audioeditor.decode;

/**
 * Bitrate modes stored in AudioFileInfo.bitrateMode (int constants; 0 = unset).
 */
public final class BitrateMode {
    public static final int CONSTANT = 1;
    public static final int VARIABLE = 2;
    public static final int APPROXIMATE = 3;

    private BitrateMode() {
    }
}
