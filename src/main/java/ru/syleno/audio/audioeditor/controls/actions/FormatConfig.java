package ru.syleno.audio.audioeditor.controls.actions;

import java.util.HashMap;
import java.util.Map;

/**
 * A recording format: the encoder's display name (PanelBase.createPanel), its settings, the
 * channel count and the sample rate.
 */
final class FormatConfig {
    String format;
    Map extras;
    int channels;
    int sampleRate;
    int bitrate = 16;

    FormatConfig(String format, Map extras, int channels, int sampleRate) {
        this.format = format;
        this.extras = extras;
        this.channels = channels;
        this.sampleRate = sampleRate;
    }

    int getChannels() {
        return channels;
    }

    FormatConfig copy() {
        FormatConfig c = new FormatConfig(format, extras == null ? null : new HashMap(extras), channels, sampleRate);
        c.bitrate = bitrate;
        return c;
    }
}
