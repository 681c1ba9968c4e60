/*
 * Two int constants, FIRST and SECOND; WavResampleWriter.getInfo passes SECOND to FilterInfo.
 */
package ru.syleno.audio.audioeditor.encoders;

public final class ResampleMode {
    public static final int FIRST = 1;
    public static final int SECOND = 2;

    private static final int[] VALUES = new int[]{FIRST, SECOND};

    protected ResampleMode() {
    }
}
