/*
 * Reads Opus files through the OpusFileDecoder wrapper, producing 16-bit AudioBuffers at 48 kHz.
 * loadInfo takes the sample count and bitrate from the wrapper and the channel count directly from
 * the file's bytes. open reloads that info, opens a fresh wrapper and seeks to the start frame,
 * and readChunk then de-interleaves each PCM block until the wrapper runs dry at the end of the
 * stream. open, seek, readChunk and close lock on the reader, so they do not interleave with one
 * another.
 */
package ru.syleno.audio.audioeditor.decode;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.Timecode;
import ru.syleno.audio.audioeditor.opus.OpusTagEditor;
import ru.syleno.audio.audioeditor.opus.TagInfo;
import ru.syleno.wrappers.OpusFileDecoder;

public final class OpusReader extends AudioDecoder {

    private String path;
    private AudioFileInfo info;
    private OpusFileDecoder decoder;
    private int state = DecoderState.IDLE;
    /**
     * Next frame to be returned, counted at 48 kHz; -1 until open is called.
     */
    private long position = -1;

    @Override
    public final AudioFileInfo getInfo() {
        return info;
    }

    @Override
    public final AudioFileInfo loadInfo(String path) {
        try {
            // A short-lived wrapper is used only to read totals, and is closed before the raw file
            // is read.
            OpusFileDecoder libopusfile = new OpusFileDecoder(path);
            int sampleCount = libopusfile.getSampleCount();
            int bitrate = libopusfile.getBitrate();
            libopusfile.close();
            File file = new File(path);
            if (!file.exists() || !file.canRead()) {
                return null;
            }
            try (FileInputStream fis = new FileInputStream(path)) {
                // channel count byte
                fis.skip(37);
                // Skipping 37 bytes passes the 27-byte Ogg page header, a one-entry segment table,
                // the 8-byte OpusHead magic and the version byte; counts of 5 or 7 have no case
                // and leave channels at 0.
                int channels = 0;
                switch (fis.read()) {
                    case 1:
                        channels = ChannelLayout.MONO;
                        break;
                    case 2:
                        channels = ChannelLayout.STEREO;
                        break;
                    case 3:
                        channels = ChannelLayout.THREE_CHANNEL;
                        break;
                    case 4:
                        channels = ChannelLayout.QUAD;
                        break;
                    case 6:
                        channels = ChannelLayout.FIVE_POINT_ONE;
                        break;
                    case 8:
                        channels = ChannelLayout.SEVEN_POINT_ONE;
                        break;
                }
                // Skips the two-byte pre-skip to reach the four-byte little-endian input sample
                // rate.
                fis.skip(2);
                byte[] samplerate = new byte[4];
                fis.read(samplerate);
                ByteBuffer buf = ByteBuffer.allocate(4);
                buf.put(samplerate);
                ((Buffer) buf).rewind();
                buf.order(ByteOrder.LITTLE_ENDIAN);
                int sr = buf.getInt();
                fis.close();
                // Durations use 48000 regardless of the stored input rate, because the Opus
                // decoder outputs 48 kHz.
                Timecode timecode = Timecode.fromSamples(sampleCount, 48000);
                OpusTagEditor tagEditor = new OpusTagEditor();
                TagInfo tags = tagEditor.read(path);
                AudioFileInfo info = new AudioFileInfo(bitrate,
                        BitrateMode.VARIABLE, 16, channels,
                        (int) file.length(), AudioCodec.OPUS, 48000, timecode);
                info.tags = tags;
                // duration is the wrapper's total sample count per channel, the unit that
                // readChunk compares position against.
                info.duration = sampleCount;
                return info;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        } catch (IOException e) {
            // Only a failure inside the wrapper marks the reader ERROR; failures reading the raw
            // header just return null.
            state = DecoderState.ERROR;
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reloads info so readChunk has channel count, depth and duration, then seeks a new wrapper to
     * offset; the returned value is always offset.
     */
    @Override
    public final synchronized long open(String path, long offset) throws IOException {
        this.path = path;
        info = loadInfo(path);
        decoder = new OpusFileDecoder(path);
        decoder.seek(offset);
        position = offset;
        state = DecoderState.READING;
        return offset;
    }

    @Override
    public final synchronized long seek(long offset) throws IOException {
        // Has no effect unless open has run and reading has not ended; returns the position either
        // way.
        if (decoder != null && state == DecoderState.READING) {
            decoder.seek(offset);
            position = offset;
        }
        return position;
    }

    @Override
    public final AudioBuffer readChunk() throws EOFException {
        synchronized (this) {
            if (state != DecoderState.READING) return null;
            int channels = info.getChannelCount();
            // readNext yields interleaved samples frame by frame; sample i of channel j sits at i
            // * channels + j, so a 1920-value stereo block becomes 960 frames.
            short[] pcmChunk = decoder.readNext();
            if (pcmChunk != null) {
                AudioBuffer buffer = new AudioBuffer(channels, info.bitsPerSample,
                        pcmChunk.length / channels, info.sampleRate, 0);
                for (int i = 0; i < pcmChunk.length / channels; i++) {
                    for (int j = 0; j < channels; j++) {
                        buffer.setSample(j, i, pcmChunk[i * channels + j]);
                    }
                }
                position += pcmChunk.length / channels;
                return buffer;
            }
            // A null block before the known duration leaves the state READING and returns null, so
            // callers just ask again; at or past the duration the wrapper is closed and
            // END_OF_FILE ends the caller's loop.
            if (position >= info.duration) {
                decoder.close();
                state = DecoderState.END_OF_FILE;
            }
            return null;
        }
    }

    @Override
    public final synchronized void close() {
        state = DecoderState.IDLE;
        decoder.close();
    }

    @Override
    public final long getPosition() {
        return position;
    }

    @Override
    public final int getState() {
        return state;
    }
}
