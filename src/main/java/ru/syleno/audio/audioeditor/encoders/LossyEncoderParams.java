package ru.syleno.audio.audioeditor.encoders;

/**
 * Setting keys of the lossy quality presets (SenderPage): the MP3 encoder's keys.
 */
public final class LossyEncoderParams {
    public static final String KEY_PRIMARY = Mp3LameEncoder.keyBitrate;
    public static final String KEY_SECONDARY = Mp3LameEncoder.keyEncoderQuality;

    private LossyEncoderParams() {
    }
}
