package ru.syleno.audio.audioeditor.formats;

/**
 * The formats the recorder can write (the recorder's subset of decode.AudioCodec).
 */
public enum AudioFormat {
    MP3,
    OGG_VORBIS,
    AAC_M4A,
    HE_AAC_M4A,
    PCM_WAVE,
    FLAC,
    OPUS,
    AMR
}
