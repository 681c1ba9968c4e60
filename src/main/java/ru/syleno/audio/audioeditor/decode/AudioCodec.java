/*
 * Lists the codec and container types the decoders can report; copyValues returns every constant
 * in declaration order.
 */
package ru.syleno.audio.audioeditor.decode;

public enum AudioCodec {

    UNKNOWN,
    MP3,
    OGG_VORBIS,
    AAC_M4A,
    HE_AAC_M4A,
    AAC_ADTS,
    HE_AAC_ADTS,
    PCM_WAVE,
    FLAC,
    OPUS,
    AMR,
    AIFF,
    WMA,
    AC3,
    MPC,
    WV;

    public static AudioCodec[] copyValues() {
        return AudioCodec.values().clone();
    }
}
