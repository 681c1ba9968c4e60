/*
 * Stand-in (stubs/) for the maker's native FFmpeg decoder wrapper, which cannot be had.
 * Replaces ru.syleno.wrappers.ffmpeg.FFmpegDecoder with the members the app calls
 * (decode.FfmpegAudioDecoder), doing the work with org.bytedeco:ffmpeg through FFmpegAudioInput.
 * Output is planar 16-bit, one short[] per channel and decoded frame.
 */
package ru.syleno.wrappers.ffmpeg;

import java.util.ArrayList;
import java.util.List;

public final class FFmpegDecoder {

    private final FFmpegAudioInput input;

    /** Does not throw; a file that cannot be opened gives getLastError() < 0. */
    public FFmpegDecoder(String path) {
        input = new FFmpegAudioInput(path);
    }

    public int getLastError() {
        return input.getError();
    }

    public int getChannelCount() {
        return input.getChannels();
    }

    public int getSampleRate() {
        return input.getSampleRate();
    }

    /** Microseconds. */
    public long getDuration() {
        return input.getDuration();
    }

    /** Bits per second. */
    public long getBitrate() {
        return input.getBitrate();
    }

    /** The demuxer's name, e.g. "mp3" or "mov,mp4,m4a,3gp,3g2,mj2". */
    public String getCodecId() {
        return input.getFormatName();
    }

    public void closeDecoder() {
        input.close();
    }

    /** Position in frames; returns the new position. */
    public long seekPos(long pos) {
        return input.seek(pos);
    }

    public boolean eof() {
        return input.isEof();
    }

    /** One decoded block as channelCount planar arrays; null when nothing more comes. */
    public List<short[]> getNextFramesList() {
        short[][] planes = input.read();
        if (planes == null) return null;
        List<short[]> list = new ArrayList<short[]>(planes.length);
        for (short[] plane : planes) list.add(plane);
        return list;
    }

    /** Interleaves one group of channel arrays; a null entry counts as silence. */
    public static short[] interleave(short[][] channels) {
        int length = 0;
        for (short[] channel : channels) {
            if (channel != null) length = Math.max(length, channel.length);
        }
        short[] out = new short[length * channels.length];
        for (int c = 0; c < channels.length; c++) {
            short[] channel = channels[c];
            if (channel == null) continue;
            for (int i = 0; i < channel.length; i++) out[i * channels.length + c] = channel[i];
        }
        return out;
    }

    /** Frames delivered so far. */
    public long getCurrentPos() {
        return input.getPosition();
    }
}
