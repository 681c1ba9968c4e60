package ru.syleno.audio.audioeditor.formats;

/**
 * Recording format kinds (int constants), looked up by the recorder's switch tables.
 */
public final class FormatType {
    public static final int FIRST = 1;
    public static final int SECOND = 2;
    public static final int THIRD = 3;
    public static final int FOURTH = 4;
    public static final int FIFTH = 5;
    public static final int SEVENTH = 7;
    public static final int NINTH = 9;

    private static final int[] VALUES = {FIRST, SECOND, THIRD, FOURTH, FIFTH, SEVENTH, NINTH};

    private FormatType() {
    }

    public static int[] values() {
        return VALUES.clone();
    }
}
