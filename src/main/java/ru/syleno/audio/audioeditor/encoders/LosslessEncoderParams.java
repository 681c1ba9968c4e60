package ru.syleno.audio.audioeditor.encoders;

/**
 * Setting key of the lossless quality preset (SenderPage): the FLAC encoder's compression key.
 */
public final class LosslessEncoderParams {
    public static final String KEY_PRIMARY = FlacEncoderPanel.COMPRESSION_KEY;

    private LosslessEncoderParams() {
    }
}
