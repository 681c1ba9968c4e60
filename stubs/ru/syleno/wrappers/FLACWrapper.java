/*
 * Stand-in (stubs/) for the maker's libFLAC wrapper, which cannot be had.
 * Replaces ru.syleno.wrappers.FLACWrapper with the members encoders.FlacEncoderPanel calls:
 * writes a FLAC file with org.bytedeco:ffmpeg (flac encoder + flac muxer) through
 * FFmpegAudioOutput. Only 16-bit samples are taken (the panel always asks for 16).
 */
package ru.syleno.wrappers;

import java.util.Collections;

import ru.syleno.wrappers.ffmpeg.FFmpegAudioOutput;

public final class FLACWrapper {

    private final FFmpegAudioOutput output;
    private final int channels;

    public FLACWrapper(String outputPath, int sampleRate, int channels, int bitsPerSample, int compressionLevel) {
        this.channels = channels;
        output = new FFmpegAudioOutput("flac", outputPath, sampleRate, channels, sampleRate, channels,
                Collections.singletonMap("compression_level", Integer.toString(compressionLevel)), null);
    }

    /** Interleaved samples in the 16-bit range. */
    public int putData(int[] interleaved) {
        short[] pcm = new short[interleaved.length];
        for (int i = 0; i < pcm.length; i++) pcm[i] = (short) interleaved[i];
        output.write(pcm, pcm.length / channels);
        return output.getError();
    }

    public void close() {
        output.finish();
    }
}
