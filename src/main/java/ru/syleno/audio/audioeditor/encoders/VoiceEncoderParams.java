package ru.syleno.audio.audioeditor.encoders;

/**
 * Setting keys and values of the voice quality preset (SenderPage): the Opus encoder's signal
 * type, bitrate and bandwidth.
 */
public final class VoiceEncoderParams {
    public static final String KEY_PRIMARY = OpusEncoderPanel.signalTypeKey;
    public static final String VALUE_PRIMARY = OpusEncoderPanel.signalTypeValue2;
    public static final String KEY_SECONDARY = OpusEncoderPanel.bitrateKey;
    public static final String KEY_TERTIARY = OpusEncoderPanel.rangeKey;
    public static final String VALUE_TERTIARY = OpusEncoderPanel.rangeValue0;

    private VoiceEncoderParams() {
    }
}
