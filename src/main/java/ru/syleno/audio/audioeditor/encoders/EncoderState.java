package ru.syleno.audio.audioeditor.encoders;

/**
 * States of an encoder panel (int constants, read through PanelBase.getType()). Each panel uses
 * its own vocabulary; synonyms share a value.
 */
public final class EncoderState {
    public static final int IDLE = 0;
    public static final int CLOSED = IDLE;
    public static final int ENCODING = 1;
    public static final int ACTIVE = ENCODING;
    public static final int OPEN = ENCODING;
    public static final int READY = ENCODING;
    public static final int FINISHED = 2;
    public static final int FAILED = 3;
    public static final int ERROR = FAILED;

    private EncoderState() {
    }
}
