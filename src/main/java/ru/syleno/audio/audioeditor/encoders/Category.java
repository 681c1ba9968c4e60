package ru.syleno.audio.audioeditor.encoders;

/**
 * Category ints of a FilterInfo: FIRST for the WAV writer, ENCODER for the compressing encoders.
 */
public final class Category {
    public static final int FIRST = 1;
    public static final int ENCODER = 2;

    private Category() {
    }
}
