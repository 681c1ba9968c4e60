/*
 * Stand-in (stubs/) for the maker's libopusenc wrapper, which cannot be had.
 * Replaces ru.syleno.wrappers.OpusEnc with the members encoders.OpusEncoderPanel calls: writes an
 * Ogg Opus file with org.bytedeco:ffmpeg (libopus encoder + ogg muxer) through FFmpegAudioOutput.
 * Input rates other than 8/12/16/24/48 kHz are resampled to 48 kHz.
 * Setting keys are the literal KEY_* constants below (the panel's own keys are hidden strings);
 * unknown keys and values leave libopus' defaults.
 */
package ru.syleno.wrappers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bytedeco.ffmpeg.avcodec.AVCodecContext;

import ru.syleno.wrappers.ffmpeg.FFmpegAudioOutput;

/**
 * Builds FFmpeg libopus options and codec fields from a map of setting strings, for example a
 * bandwidth name turned into a cutoff in Hz, then opens an FFmpegAudioOutput that writes
 * interleaved 16-bit samples to the file. setEncoderParams must run before writing;
 * writeInterleavedShorts runs it with null, leaving libopus defaults, if it has not, and close
 * finishes the output.
 */
public final class OpusEnc {

    public static final String KEY_SIGNAL_TYPE = "signal";
    public static final String SIGNAL_AUTO = "auto";
    public static final String SIGNAL_VOICE = "voice";
    public static final String SIGNAL_MUSIC = "music";
    public static final String KEY_RANGE = "bandwidth";
    public static final String[] RANGE_VALUES = {"narrowband", "mediumband", "wideband", "superwideband", "fullband"};
    private static final int[] RANGE_CUTOFFS = {4000, 6000, 8000, 12000, 20000};
    public static final String KEY_BITRATE_MODE = "vbr";
    public static final String MODE_CBR = "cbr";
    public static final String MODE_VBR = "vbr";
    public static final String MODE_CVBR = "cvbr";
    public static final String KEY_BITRATE = "bitrate";
    public static final String KEY_COMPLEXITY = "complexity";
    public static final String KEY_FRAME_SIZE = "framesize";
    private static final List<String> FRAME_SIZES = Arrays.asList("2.5", "5", "10", "20", "40", "60");

    private final String path;
    private final int inRate;
    private final int channels;
    private FFmpegAudioOutput output;

    public OpusEnc(String outputPath, int sampleRate, int channels) {
        this.path = outputPath;
        this.inRate = sampleRate;
        this.channels = channels;
    }

    public void setEncoderParams(Map params) {
        final Map<String, String> options = new HashMap<String, String>();
        int bitrate = 0;
        int cutoff = 0;
        if (params != null) {
            Object signal = params.get(KEY_SIGNAL_TYPE);
            if (SIGNAL_VOICE.equals(signal)) options.put("application", "voip");
            else if (SIGNAL_MUSIC.equals(signal)) options.put("application", "audio");
            Object range = params.get(KEY_RANGE);
            for (int i = 0; i < RANGE_VALUES.length; i++) {
                if (RANGE_VALUES[i].equals(range)) cutoff = RANGE_CUTOFFS[i];
            }
            Object mode = params.get(KEY_BITRATE_MODE);
            if (MODE_CBR.equals(mode)) options.put("vbr", "off");
            else if (MODE_VBR.equals(mode)) options.put("vbr", "on");
            else if (MODE_CVBR.equals(mode)) options.put("vbr", "constrained");
            Object value = params.get(KEY_BITRATE);
            if (value != null) bitrate = Integer.parseInt(value.toString()) * 1000;
            value = params.get(KEY_COMPLEXITY);
            if (value != null) options.put("compression_level", value.toString());
            value = params.get(KEY_FRAME_SIZE);
            // milliseconds; the panel's defaults hold the slider index instead, which is skipped
            if (value != null && FRAME_SIZES.contains(value.toString())) options.put("frame_duration", value.toString());
        }
        final int bitRate = bitrate;
        final int cutoffHz = cutoff;
        int outRate = (inRate == 8000 || inRate == 12000 || inRate == 16000 || inRate == 24000) ? inRate : 48000;
        output = new FFmpegAudioOutput("libopus", path, inRate, channels, outRate, channels, options,
                new FFmpegAudioOutput.Setup() {
                    @Override
                    public void apply(AVCodecContext context) {
                        if (bitRate > 0) context.bit_rate(bitRate);
                        if (cutoffHz > 0) context.cutoff(cutoffHz);
                    }
                });
    }

    public void writeInterleavedShorts(short[] pcm) {
        if (output == null) setEncoderParams(null);
        output.write(pcm, pcm.length / channels);
    }

    public void close() {
        if (output != null) output.finish();
    }
}
