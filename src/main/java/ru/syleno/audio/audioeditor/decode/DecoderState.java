package ru.syleno.audio.audioeditor.decode;

/**
 * States of an AudioDecoder (int constants, read through getState()). Each decoder uses its own
 * vocabulary; synonyms share a value.
 */
public final class DecoderState {
    public static final int IDLE = 0;
    public static final int CLOSED = IDLE;
    public static final int READING = 1;
    public static final int OPEN = READING;
    public static final int END_OF_FILE = 2;
    public static final int END = END_OF_FILE;
    public static final int ERROR = 3;

    private DecoderState() {
    }
}
