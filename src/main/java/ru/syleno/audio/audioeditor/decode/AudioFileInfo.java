/*
 * Holds the properties a decoder reports for one file in public mutable fields that decoders fill
 * in directly. It also turns codec, layout and bitrate mode codes into display text. duration
 * counts sample frames, while timing carries the same length as a Timecode built from that count
 * and the rate.
 */
package ru.syleno.audio.audioeditor.decode;

import ru.syleno.audio.audioeditor.controls.Timecode;
import ru.syleno.audio.audioeditor.opus.TagInfo;

public final class AudioFileInfo {

    public int bitrate;
    public int bitrateMode;
    public int bitsPerSample;
    public int channelLayout;
    public long fileSize;
    public Timecode timing;
    public int sampleRate;
    /**
     * Length in sample frames; AiffDecoder's readChunk stops at this count.
     */
    public long duration;
    public AudioCodec codec;
    public TagInfo tags;
    public boolean isReady = false;

    public AudioFileInfo() {}

    /**
     * Leaves duration, tags and isReady at their defaults, so callers such as FfmpegAudioDecoder
     * set duration afterwards.
     */
    public AudioFileInfo(
        int bitrate,
        int bitrateMode,
        int bitsPerSample,
        int channelLayout,
        long fileSize,
        AudioCodec codec,
        int sampleRate,
        Timecode timing
    ) {
        this.bitrate = bitrate;
        this.bitrateMode = bitrateMode;
        this.bitsPerSample = bitsPerSample;
        this.channelLayout = channelLayout;
        this.fileSize = fileSize;
        this.codec = codec;
        this.sampleRate = sampleRate;
        this.timing = timing;
    }

    /**
     * Maps the layout code to a channel count used in byte and sample arithmetic. FIVE_CHANNELS,
     * MULTICHANNEL_6_1 and any unlisted code give 0, so byte counts computed from it also become
     * 0.
     */
    public final int getChannelCount() {
        switch (channelLayout) {
            case ChannelLayout.MONO:
                return 1;
            case ChannelLayout.STEREO:
                return 2;
            case ChannelLayout.JOINT_STEREO:
                return 2;
            case ChannelLayout.MULTICHANNEL_2_1:
                return 3;
            case ChannelLayout.QUADRO:
                return 4;
            case ChannelLayout.MULTICHANNEL_5_1:
                return 6;
            case ChannelLayout.MULTICHANNEL_7_1:
                return 8;
            default:
                return 0;
        }
    }

    /**
     * UNKNOWN, WMA, AC3, MPC and WV have no case and return "(unknown)"; a null codec throws
     * NullPointerException from the switch.
     */
    public static String getCodecName(AudioCodec codec) {

        switch (codec) {
            case MP3:
                return "MPEG Audio Layer-3";
            case OGG_VORBIS:
                return "Ogg Vorbis";
            case AAC_M4A:
                return "AAC (MP4)";
            case HE_AAC_M4A:
                return "HE-AAC (MP4)";
            case AAC_ADTS:
                return "AAC (ADTS)";
            case HE_AAC_ADTS:
                return "HE-AAC (ADTS)";
            case PCM_WAVE:
                return "Wave";
            case FLAC:
                return "Free Lossless Audio Codec";
            case OPUS:
                return "Opus";
            case AMR:
                return "AMR";
            case AIFF:
                return "Audio Interchange RFile Format";
            default:
                return "(unknown)";
        }
    }

    /**
     * Unlike getChannelCount, this names FIVE_CHANNELS and MULTICHANNEL_6_1, so a layout can have
     * a name while reporting 0 channels.
     */
    public static String getLayoutName(int layout) {
        switch (layout) {
            case ChannelLayout.MONO:
                return "Mono";
            case ChannelLayout.STEREO:
                return "Stereo";
            case ChannelLayout.JOINT_STEREO:
                return "Joint-Stereo";
            case ChannelLayout.MULTICHANNEL_2_1:
                return "Multichannel 2.1";
            case ChannelLayout.QUADRO:
                return "Quadro";
            case ChannelLayout.MULTICHANNEL_5_1:
                return "Multichannel 5.1";
            case ChannelLayout.MULTICHANNEL_7_1:
                return "Multichannel 7.1";
            case ChannelLayout.FIVE_CHANNELS:
                return "5 channels";
            case ChannelLayout.MULTICHANNEL_6_1:
                return "Multichannel 6.1";
            default:
                return "(unknown)";
        }
    }

    /**
     * Any code other than the three BitrateMode constants returns "(unknown)".
     */
    public static String getBitrateModeName(int mode) {
        switch (mode) {
            case BitrateMode.CONSTANT:
                return "constant";
            case BitrateMode.VARIABLE:
                return "variable";
            case BitrateMode.APPROXIMATE:
                return "approx.";
            default:
                return "(unknown)";
        }
    }
}
