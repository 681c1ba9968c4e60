/*
 * Stand-in (stubs/) for the maker's LAME wrapper, which cannot be had.
 * Replaces ru.syleno.wrappers.LameEncoderWrapper with the members encoders.Mp3LameEncoder calls:
 * encodes with org.bytedeco:ffmpeg's libmp3lame encoder (through FFmpegAudioOutput, no muxer)
 * and returns the raw MP3 frames. FFmpeg's libmp3lame has no high-pass option, so setHighpass is
 * kept but not applied. Input is 2-channel interleaved like lame_encode_buffer_interleaved; with
 * one configured channel only the left samples are used.
 */
package ru.syleno.wrappers;

import java.util.HashMap;
import java.util.Map;

import org.bytedeco.ffmpeg.avcodec.AVCodecContext;

import static org.bytedeco.ffmpeg.global.avcodec.AV_CODEC_FLAG_QSCALE;

import ru.syleno.wrappers.ffmpeg.FFmpegAudioOutput;

public final class LameEncoderWrapper {

    public enum VbrMode { VBR_OFF, VBR_DEFAULT, VBR_ABR }

    public enum StereoMode { STEREO, JOINT_STEREO, MONO }

    private static final int FF_QP2LAMBDA = 118;

    private final int sampleRate;
    private final int channels;
    private int outRate;
    private int bitrate = 128;
    private int abrBitrate = 128;
    private VbrMode vbrMode = VbrMode.VBR_OFF;
    private int vbrQuality = 4;
    private int quality = -1;
    private int lowpass;
    private int highpass;
    private StereoMode stereoMode;
    private FFmpegAudioOutput output;

    public LameEncoderWrapper(int sampleRate, int channels) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.outRate = sampleRate;
    }

    public int setBitrate(int kbps) {
        bitrate = kbps;
        return 0;
    }

    public int setVbrMode(VbrMode mode) {
        vbrMode = mode;
        return 0;
    }

    public int setVbrQuality(int value) {
        vbrQuality = value;
        return 0;
    }

    public int setAbrValue(int kbps) {
        abrBitrate = kbps;
        return 0;
    }

    public int setEncoderQuality(int value) {
        quality = value;
        return 0;
    }

    public int setOutputSampleRate(int rate) {
        outRate = rate;
        return 0;
    }

    public int setStereoMode(StereoMode mode) {
        stereoMode = mode;
        return 0;
    }

    public int setLowpass(int hz) {
        lowpass = hz;
        return 0;
    }

    public int setHighpass(int hz) {
        highpass = hz;
        return 0;
    }

    /** Opens the encoder with the settings made so far (lame_init_params). */
    public int startEncoding() {
        final int outChannels = (channels == 1 || stereoMode == StereoMode.MONO) ? 1 : 2;
        Map<String, String> options = new HashMap<String, String>();
        if (outChannels == 2) {
            options.put("joint_stereo", stereoMode == StereoMode.STEREO ? "0" : "1");
        }
        if (vbrMode == VbrMode.VBR_ABR) options.put("abr", "1");
        output = new FFmpegAudioOutput("libmp3lame", null, sampleRate, channels == 1 ? 1 : 2,
                outRate, outChannels, options, new FFmpegAudioOutput.Setup() {
                    @Override
                    public void apply(AVCodecContext context) {
                        if (vbrMode == VbrMode.VBR_DEFAULT) {
                            context.flags(context.flags() | AV_CODEC_FLAG_QSCALE);
                            context.global_quality(vbrQuality * FF_QP2LAMBDA);
                        } else if (vbrMode == VbrMode.VBR_ABR) {
                            context.bit_rate(abrBitrate * 1000L);
                        } else {
                            context.bit_rate(bitrate * 1000L);
                        }
                        if (quality >= 0) context.compression_level(quality);
                        if (lowpass > 0) context.cutoff(lowpass);
                    }
                });
        return output.getError();
    }

    /** pcm: 2-channel interleaved; returns the MP3 bytes produced so far (maybe none). */
    public byte[] encodeInterleaved(short[] pcm, int framesPerChannel) {
        if (output == null) startEncoding();
        if (output.getError() < 0) return null;
        if (channels == 1) {
            short[] left = new short[framesPerChannel];
            for (int i = 0; i < framesPerChannel; i++) left[i] = pcm[2 * i];
            output.write(left, framesPerChannel);
        } else {
            output.write(pcm, framesPerChannel);
        }
        return output.take();
    }

    public byte[] flush() {
        if (output == null) return new byte[0];
        output.finish();
        return output.take();
    }

    public void close() {
        if (output != null) output.finish();
    }
}
