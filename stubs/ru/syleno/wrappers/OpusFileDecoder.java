/*
 * Stand-in (stubs/) for the maker's libopusfile wrapper, which cannot be had.
 * Replaces ru.syleno.wrappers.OpusFileDecoder with the members decode.OpusReader calls, decoding
 * Ogg Opus with org.bytedeco:ffmpeg (ogg demuxer + opus decoder) through FFmpegAudioInput.
 * Output is interleaved 16-bit PCM at 48 kHz, like op_read.
 */
package ru.syleno.wrappers;

import java.io.IOException;

import ru.syleno.wrappers.ffmpeg.FFmpegAudioInput;
import ru.syleno.wrappers.ffmpeg.FFmpegDecoder;

public final class OpusFileDecoder {

    private final FFmpegAudioInput input;

    public OpusFileDecoder(String path) throws IOException {
        input = new FFmpegAudioInput(path);
        if (input.getError() < 0) {
            throw new IOException("Cannot open Opus file " + path + " (error " + input.getError() + ")");
        }
    }

    /** Total PCM frames at 48 kHz without the pre-skip (op_pcm_total). */
    public int getSampleCount() {
        return (int) input.getStreamFrames();
    }

    /** Average bits per second (op_bitrate). */
    public int getBitrate() {
        return (int) input.getBitrate();
    }

    public void close() {
        input.close();
    }

    /** Position in 48 kHz frames. */
    public long seek(long frame) throws IOException {
        return input.seek(frame);
    }

    /** Next block of interleaved samples, null at the end. */
    public short[] readNext() {
        short[][] planes = input.read();
        return planes == null ? null : FFmpegDecoder.interleave(planes);
    }
}
