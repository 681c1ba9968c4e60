/*
 * Decodes compressed formats through the FFmpegDecoder wrapper into 16-bit AudioBuffer blocks.
 * loadInfo opens a short-lived wrapper to read channels, rate, duration, bitrate and codec, closes
 * it, and adds tags from TagReader. open calls loadInfo and then keeps a second wrapper for
 * decoding. readChunk interleaves each batch of per-channel sample arrays into one buffer, and
 * state becomes END when the wrapper reports end of stream.
 */
package ru.syleno.audio.audioeditor.decode;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.List;

import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.Timecode;
import ru.syleno.audio.audioeditor.opus.TagReader;
import ru.syleno.wrappers.ffmpeg.FFmpegDecoder;

public final class FfmpegAudioDecoder extends AudioDecoder {

    private FFmpegDecoder decoder;
    private int state = DecoderState.CLOSED;
    private long position = 0;
    private AudioFileInfo info;

    @Override
    public final AudioFileInfo getInfo() {
        return info;
    }

    @Override
    public final AudioFileInfo loadInfo(String path) {

        File file = new File(path);

        // Missing or unreadable files return null before any wrapper is created.
        if (!file.exists() || !file.canRead()) return null;

        FFmpegDecoder decoder = new FFmpegDecoder(path);
        if (decoder.getLastError() < 0) {
            return null;
        }

        // Channel counts without a case keep MONO, so getChannelCount reports 1 for them.
        int channelLayout = ChannelLayout.MONO;

        switch (decoder.getChannelCount()) {
            case 1: channelLayout = ChannelLayout.MONO;
                break;
            case 2: channelLayout = ChannelLayout.STEREO;
                break;
            case 3: channelLayout = ChannelLayout.MULTICHANNEL_2_1;
                break;
            case 4: channelLayout = ChannelLayout.QUADRO;
                break;
            case 6: channelLayout = ChannelLayout.MULTICHANNEL_5_1;
                break;
            case 8: channelLayout = ChannelLayout.MULTICHANNEL_7_1;
                break;
        }
        // The division by 1E06 treats the wrapper's duration as microseconds: 3,000,000 at 44100
        // Hz gives 132300 frames.
        long samples = Math.round(decoder.getDuration() * decoder.getSampleRate() / 1E06);
        if (samples < 0 || decoder.getSampleRate() <= 0) {
            decoder.closeDecoder();
            return null;
        }

        AudioCodec codec = AudioCodec.UNKNOWN;
        String codecStr = decoder.getCodecId();

        // Unmatched identifiers keep UNKNOWN; the comma-separated string must match as a whole.
        if        (codecStr.equals("mp3")) {
            codec = AudioCodec.MP3;
        } else if (codecStr.equals("flac")) {
            codec = AudioCodec.FLAC;
        } else if (codecStr.equals("mov,mp4,m4a,3gp,3g2,mj2")) {
            codec = AudioCodec.AAC_M4A;
        } else if (codecStr.equals("ogg")) {
            codec = AudioCodec.OGG_VORBIS;
        } else if (codecStr.equals("aac")) {
            codec = AudioCodec.AAC_ADTS;
        } else if (codecStr.equals("ac3")) {
            codec = AudioCodec.AC3;
        } else if (codecStr.equals("mpc")) {
            codec = AudioCodec.MPC;
        }

        // bitsPerSample is fixed at 16 because both buffer constructions in readChunk use 16 bits.
        AudioFileInfo info = new AudioFileInfo(
                (int) decoder.getBitrate(),
                BitrateMode.VARIABLE,
                16,
                channelLayout,
                file.length(),
                codec,
                decoder.getSampleRate(),
                Timecode.fromSamples(samples, decoder.getSampleRate())
        );

        info.duration = samples;
        decoder.closeDecoder();

        try {
            // A tag read failure is only printed and leaves tags null.
            info.tags = new TagReader().read(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * pos is not used and 0 is returned, so callers move with seek. State stays OPEN unless the
     * decoding wrapper reports an error.
     */
    @Override
    public final synchronized long open(String path, long pos) {
        state = DecoderState.OPEN;
        info = loadInfo(path);

        decoder = new FFmpegDecoder(path);

        if (decoder.getLastError() < 0) {
            state = DecoderState.ERROR;
        }
        return 0;
    }

    /**
     * Delegates to the wrapper only while OPEN; after END or close it returns 0 without moving.
     */
    @Override
    public final synchronized long seek(long pos) {
        if (state == DecoderState.OPEN) {
            return decoder.seekPos(pos);
        }
        return 0;
    }

    @Override
    public final AudioBuffer readChunk() {
        synchronized (this) {

            // Null means there is nothing to read: no wrapper, end of stream, or a state other
            // than OPEN.
            if (decoder == null || decoder.eof() || state != DecoderState.OPEN) return null;

            List<short[]> frameList = decoder.getNextFramesList();
            if (frameList == null) {
                if (decoder.eof()) {
                    state = DecoderState.END;
                }
                return null;
            }
            // An empty batch gives a zero-frame buffer rather than null, so reading continues.
            if (frameList.size() <= 0) {
                if (decoder.eof()) {
                    state = DecoderState.END;
                }
                return new AudioBuffer(decoder.getChannelCount(), 16, 0, decoder.getSampleRate());
            }

            // Groups of channel-count arrays are treated as one array per channel, so total shorts
            // divided by channel count gives frames. For example, four stereo arrays of 1152 give
            // 4608 / 2 = 2304 frames.
            int length = 0;
            for (short[] samples : frameList) {
                length += Array.getLength(samples);
            }
            int sampleCount = length / decoder.getChannelCount();
            AudioBuffer audioBuffer = new AudioBuffer(decoder.getChannelCount(), 16, sampleCount, decoder.getSampleRate());

            int cursor = 0;

            // Each group of consecutive channel arrays is interleaved and appended at cursor; in
            // the stereo example, each of the two groups advances cursor by 1152 frames.
            for (int i = 0; i < frameList.size(); i += decoder.getChannelCount()) {

                // The order is set before asShortBuffer because the short view takes the buffer's
                // byte order when it is created, so the shorts land little-endian in the array
                // given to putInterleaved.
                ByteBuffer outputBuffer = ByteBuffer.allocate(
                        Array.getLength(frameList.get(i)) * 2 * decoder.getChannelCount()).order(ByteOrder.LITTLE_ENDIAN);

                short[][] channels = new short[decoder.getChannelCount()][];

                for (int j = 0; j < decoder.getChannelCount(); j++) {
                    if (i+j < frameList.size()) {
                        channels[j] = frameList.get(i + j);
                    }
                }

                short[] interleaved = FFmpegDecoder.interleave(channels);

                ShortBuffer shortBuffer = outputBuffer.asShortBuffer();

                shortBuffer.put(interleaved);
                audioBuffer.putInterleaved(outputBuffer.array(), cursor);
                cursor += (((outputBuffer.limit() / 2) / decoder.getChannelCount()));
                position += audioBuffer.getSampleCount();
            }
            // END is set as soon as the wrapper reports end of stream, so the next call returns
            // null after this last block.
            if (decoder.eof()) {
                state = DecoderState.END;
            }
            return audioBuffer;
        }
    }

    /**
     * Requires a prior open; info is cleared, so getInfo returns null afterwards.
     */
    @Override
    public final synchronized void close() {
        decoder.closeDecoder();
        info = null;
        state = DecoderState.CLOSED;
    }

    /**
     * Reads the wrapper's position only while OPEN and reports 0 after END or close.
     */
    @Override
    public final long getPosition() {
        if (state == DecoderState.OPEN) {
            return decoder.getCurrentPos();
        }
        return 0;
    }

    @Override
    public final int getState() {
        return state;
    }
}
