/*
 * Builds, once at class load, int tables used by switch statements elsewhere in the screen. Each
 * table turns a codec, format type, record state or button state into a small case number.
 * RecordPermissionListener reads buttonStateMap. A slot that is never assigned keeps 0, which no
 * case uses.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.std.ButtonState;
import ru.syleno.audio.audioeditor.decode.AudioCodec;
import ru.syleno.audio.audioeditor.formats.FormatType;

// Lookup tables that map state and format values to switch case numbers.
final class RecorderSwitchMaps {
    /**
     * Sized to the number of AudioCodec values and indexed by ordinal, so MP3 through AMR get
     * cases 1 to 8.
     */
    static final int[] audioFormatMap = new int[AudioCodec.values().length];
    static final int[] formatTypeMap;
    static final int[] recordStateMap;
    static final int[] buttonStateMap;

    static {
        // Each assignment sits in its own try block, so a constant missing at run time only leaves
        // that slot at 0 instead of stopping class initialization.
        try {
            audioFormatMap[AudioCodec.MP3.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            audioFormatMap[AudioCodec.OGG_VORBIS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            audioFormatMap[AudioCodec.AAC_M4A.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            audioFormatMap[AudioCodec.HE_AAC_M4A.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            audioFormatMap[AudioCodec.PCM_WAVE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            audioFormatMap[AudioCodec.FLAC.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            audioFormatMap[AudioCodec.OPUS.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            audioFormatMap[AudioCodec.AMR.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        // The array returned by values() is discarded; only the call itself happens here.
        FormatType.values();
        // Fixed at 9 slots and indexed by hard-coded position. Slots 5 and 7 are never set and
        // stay 0, while slots 0 to 4, 6 and 8 get cases 1 to 7.
        formatTypeMap = new int[9];
        try {
            // The constant is read only so that a missing field raises NoSuchFieldError; its value
            // is unused and the slot number is fixed in code.
            int ignored = FormatType.FIRST;
            formatTypeMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            int ignored = FormatType.SECOND;
            formatTypeMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            int ignored = FormatType.THIRD;
            formatTypeMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            int ignored = FormatType.FOURTH;
            formatTypeMap[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            int ignored = FormatType.FIFTH;
            formatTypeMap[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            int ignored = FormatType.SEVENTH;
            formatTypeMap[6] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            int ignored = FormatType.NINTH;
            formatTypeMap[8] = 7;
        } catch (NoSuchFieldError e) {}
        RecordState.values();
        // Two slots: IDLE maps slot 0 to case 1 and RECORDING maps slot 1 to case 2.
        recordStateMap = new int[2];
        try {
            int ignored = RecordState.IDLE;
            recordStateMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            int ignored = RecordState.RECORDING;
            recordStateMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        ButtonState.values();
        // Three slots, read as buttonStateMap[value - 1]: IDLE gives 1, START gives 2 and STOP
        // gives 3.
        buttonStateMap = new int[3];
        try {
            int ignored = ButtonState.IDLE;
            buttonStateMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            int ignored = ButtonState.START;
            buttonStateMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            int ignored = ButtonState.STOP;
            buttonStateMap[2] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
