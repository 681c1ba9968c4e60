/*
 * Decodes RIFF WAVE files of 8 to 32-bit integer PCM or 32-bit IEEE float, reading the file
 * directly with RandomAccessFile. readHeader parses the RIFF, fmt and optional extension fields
 * and leaves the file pointer on the first byte of the data chunk. loadInfo checks that header and
 * turns it into an AudioFileInfo. open must be called before readChunk, which converts up to 8192
 * frames per call into an AudioBuffer of 16 or 32-bit samples; the state moves from IDLE to
 * READING in open, to END_OF_FILE on the last chunk, and back to IDLE in close.
 */
package ru.syleno.audio.audioeditor.decode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.Timecode;
import ru.syleno.audio.audioeditor.encoders.WavHeader;

public final class WavReader extends AudioDecoder {

    private WavHeader header;
    private RandomAccessFile file;
    private String path;
    private AudioFileInfo info;
    private long position = -1;
    /**
     * File offset where reading began in open, after skipping the requested start frames; seek
     * measures from here.
     */
    private long dataOffset = -1;
    /**
     * Byte offset one past the last readable data byte, clipped to the file length for truncated
     * files.
     */
    private long dataEnd = -1;
    private int state = DecoderState.IDLE;
    /**
     * Frames per full chunk, not bytes; a 16-bit stereo chunk is 8192 * 2 * 2 = 32768 bytes.
     */
    private final int bufferSize = 8192;

    @Override
    public final AudioFileInfo getInfo() {
        return info;
    }

    @Override
    public final AudioFileInfo loadInfo(String path) {
        File nwav = new File(path);
        if (!nwav.exists() || !nwav.canRead()) return null;
        try (RandomAccessFile headerFile = new RandomAccessFile(path, "r")) {
            WavHeader header = readHeader(headerFile);
            // Zero channels or a depth outside 8..32 is rejected before the divisions by these
            // values below.
            if (header.numChannels == 0 || header.bitsPerSample < 8 || header.bitsPerSample > 32) {
                return null;
            }
            AudioFileInfo info = new AudioFileInfo();
            info.bitrateMode = BitrateMode.CONSTANT;
            info.codec = AudioCodec.PCM_WAVE;
            info.bitsPerSample = header.bitsPerSample;
            info.sampleRate = (int) header.sampleRate;
            switch (header.numChannels) {
                case 1:
                    info.channelLayout = ChannelLayout.MONO;
                    break;
                case 2:
                    info.channelLayout = ChannelLayout.STEREO;
                    break;
                case 3:
                    info.channelLayout = ChannelLayout.THREE_CHANNEL;
                    break;
                case 4:
                    info.channelLayout = ChannelLayout.QUAD;
                    break;
                case 5:
                    break;
                case 6:
                    info.channelLayout = ChannelLayout.FIVE_POINT_ONE;
                    break;
                case 8:
                    info.channelLayout = ChannelLayout.SEVEN_POINT_ONE;
                    break;
            }
            // byteRate is bytes per second, so 176400 for 16-bit stereo at 44100 Hz gives a
            // bitrate of 1411200.
            info.bitrate = (int) header.byteRate * 8;
            info.fileSize = (int) nwav.length();
            info.timing = Timecode.fromSamples((int) (header.dataSize / header.numChannels /
                    (header.bitsPerSample / 8)), info.sampleRate);
            // Frames per channel: a 176400-byte data chunk of 16-bit stereo is 176400 / 2 / 2 =
            // 44100 frames, one second at 44100 Hz.
            info.duration = header.dataSize / (header.bitsPerSample / 8) / header.numChannels;
            // Format 3 is IEEE float and format 1 integer PCM; every other format is rejected
            // after the fields are filled.
            if (header.audioFormat == 3) info.isReady = true;
            if (header.audioFormat != 1 && header.audioFormat != 3) {
                return null;
            }
            return info;
        } catch (FileNotFoundException exc) {
            exc.printStackTrace();
            return null;
        } catch (IOException exc) {
            exc.printStackTrace();
            return null;
        }
    }

    @Override
    public final long open(String path, long offset) throws IOException {
        this.path = path;
        info = loadInfo(path);
        if (info == null) {
            state = DecoderState.ERROR;
            throw new IOException("Unsupported WAV file.");
        }
        file = new RandomAccessFile(path, "r");
        if (file != null) {
            header = readHeader(file);
            // readHeader left the pointer at the start of the sample data, so this is the end of
            // the data chunk, capped by the file length when the file is shorter than the header
            // claims.
            dataEnd = Math.min(file.length(), file.getFilePointer() + header.dataSize);
            // The offset is in frames; 1000 frames of 16-bit stereo skip 1000 * 2 * 2 = 4000
            // bytes.
            file.skipBytes((int) (offset * header.numChannels *
                    (header.bitsPerSample / 8)));
            dataOffset = file.getFilePointer();
            position = offset;
            state = DecoderState.READING;
            return position;
        }
        state = DecoderState.IDLE;
        return -1;
    }

    @Override
    public final long seek(long offset) throws IOException {
        if (file != null && state == DecoderState.READING) {
            // The byte position is dataOffset plus offset frames times the frame size, so seek(0)
            // returns to where open started reading.
            file.seek(dataOffset + offset * info.getChannelCount() * (info.bitsPerSample / 8));
            position = offset;
        }
        return position;
    }

    @Override
    public final AudioBuffer readChunk() throws IOException {
        if (state != DecoderState.READING) return null;
        int bitsPerSample = info.bitsPerSample;
        // Output depth: 8 and 16-bit input become 16-bit samples, anything from 17 to 32 bits
        // becomes 32-bit.
        if (bitsPerSample <= 16) {
            bitsPerSample = 16;
        } else if (bitsPerSample <= 32) {
            bitsPerSample = 32;
        }
        // Float data is accepted only at 32 bits; any other float depth returns null without
        // advancing.
        if (header.audioFormat == 3) {
            if (header.bitsPerSample != 32) return null;
            bitsPerSample = 32;
        }
        int samples;
        // If a full 8192-frame chunk would reach dataEnd, only the remaining whole frames are read
        // and the reader switches to END_OF_FILE; 10000 bytes left of 16-bit stereo gives 10000 /
        // 4 = 2500 frames, and the >= also ends on a chunk that fits exactly.
        if (file.getFilePointer() + bufferSize * info.getChannelCount() *
                (info.bitsPerSample / 8) >= dataEnd) {
            samples = (int) ((dataEnd - file.getFilePointer()) / info.getChannelCount()
                    / (info.bitsPerSample / 8));
            state = DecoderState.END_OF_FILE;
        } else {
            samples = bufferSize;
        }
        AudioBuffer chunk = new AudioBuffer(info.getChannelCount(), bitsPerSample, samples,
                info.sampleRate, 0);
        // The byte array is sized by the source depth, not the widened output depth.
        byte[] buffer = new byte[samples * info.getChannelCount() * (info.bitsPerSample / 8)];
        file.read(buffer);
        final ByteBuffer finalBuffer = ByteBuffer.wrap(buffer);
        ((Buffer) finalBuffer).rewind();
        finalBuffer.order(ByteOrder.LITTLE_ENDIAN);
        if (header.audioFormat == 1) {
            switch (info.bitsPerSample) {
                case 8:
                    for (int i = 0; i < samples; i++) {
                        for (int j = 0; j < header.numChannels; j++) {
                            // 8-bit WAV is unsigned but get() returns a signed byte; subtracting
                            // 128, shifting by 8 and casting to short maps it to 16 bits, e.g.
                            // 0xFF reads as -1, (-1 - 128) << 8 = -33024, which the cast wraps to
                            // 32512, while 0x80 lands on 0.
                            chunk.setSample(j, i, (short) ((finalBuffer.get() - 128) << 8));
                        }
                    }
                    break;
                case 16:
                    for (int i = 0; i < samples; i++) {
                        for (int j = 0; j < header.numChannels; j++) {
                            chunk.setSample(j, i, finalBuffer.getShort());
                        }
                    }
                    break;
                case 24:
                    for (int i = 0; i < samples; i++) {
                        for (int j = 0; j < header.numChannels; j++) {
                            // little-endian 24-bit sample placed in the upper three bytes of an int
                            byte b1 = finalBuffer.get();
                            byte b2 = finalBuffer.get();
                            byte b3 = finalBuffer.get();
                            // The masks drop the sign extension Java adds when a byte is shifted,
                            // so only b3 carries the sign; bytes 0xFF, 0x00, 0x80 give 0x8000FF00.
                            int value = 0x0000FF00 & (b1 << 8);
                            value |= 0x00FF0000 & (b2 << 16);
                            value |= 0xFF000000 & (b3 << 24);
                            chunk.setSample(j, i, value);
                        }
                    }
                    break;
                case 32:
                    for (int i = 0; i < samples; i++) {
                        for (int j = 0; j < header.numChannels; j++) {
                            chunk.setSample(j, i, finalBuffer.getInt());
                        }
                    }
                    break;
            }
        } else if (header.audioFormat == 3) {
            for (int i = 0; i < samples; i++) {
                for (int j = 0; j < header.numChannels; j++) {
                    // float sample scaled to the int range
                    double floatValue = finalBuffer.getFloat();
                    // Full-scale float maps onto the int range, e.g. 0.5 becomes 1073741823 and
                    // 1.0 becomes Integer.MAX_VALUE; values beyond ±1.0 saturate in the cast.
                    int sampleValue = (int)(Integer.MAX_VALUE * floatValue);
                    if (sampleValue > Integer.MAX_VALUE) sampleValue = Integer.MAX_VALUE;
                    if (sampleValue < Integer.MIN_VALUE) sampleValue = Integer.MIN_VALUE;
                    chunk.setSample(j, i, sampleValue);
                }
            }
        }
        // position counts frames, matching the offsets used by open and seek.
        position += samples;
        return chunk;
    }

    @Override
    public final void close() throws IOException {
        // Afterwards readChunk returns null at its state check, before it would touch the cleared
        // info.
        file.close();
        info = null;
        state = DecoderState.IDLE;
    }

    @Override
    public final long getPosition() {
        return position;
    }

    @Override
    public final int getState() {
        return state;
    }

    /**
     * Parses the canonical header in file order, with the fmt chunk directly after the WAVE id.
     * RandomAccessFile reads big-endian, so each field is byte-reversed into little-endian and
     * masked into a non-negative value; bytes 44 AC 00 00 give a sample rate of 44100.
     */
    private static WavHeader readHeader(RandomAccessFile file) throws IOException {
        WavHeader header = new WavHeader();
        if (file == null) return header;
        header.riffId = (int) (0xffffffffL & Integer.reverseBytes(file.readInt()));
        header.riffSize = 0xffffffffL & Integer.reverseBytes(file.readInt());
        header.waveId = 0xffffffffL & Integer.reverseBytes(file.readInt());
        header.fmtId = 0xffffffffL & Integer.reverseBytes(file.readInt());
        header.fmtSize = 0xffffffffL & Integer.reverseBytes(file.readInt());
        header.audioFormat = 0xffff & Short.reverseBytes(file.readShort());
        header.numChannels = 0xffff & Short.reverseBytes(file.readShort());
        header.sampleRate = 0xffffffffL & Integer.reverseBytes(file.readInt());
        header.byteRate = 0xffffffffL & Integer.reverseBytes(file.readInt());
        header.blockAlign = 0xffff & Short.reverseBytes(file.readShort());
        header.bitsPerSample = 0xffff & Short.reverseBytes(file.readShort());
        // fmt sizes of 18 or more carry a two-byte extension size; size 40 is the extensible form
        // with valid bits, channel mask and a 16-byte sub-format GUID.
        if (header.fmtSize >= 18) {
            header.extraSize = 0xffff & Short.reverseBytes(file.readShort());
        }
        if (header.fmtSize == 40) {
            header.validBitsPerSample = 0xffff & Short.reverseBytes(file.readShort());
            header.channelMask = 0xffffffffL & Integer.reverseBytes(file.readInt());
            header.subFormat = new WavExtensibleFormat(
                    0xffffffffL & Integer.reverseBytes(file.readInt()),
                    0xffff & Short.reverseBytes(file.readShort()),
                    0xffff & Short.reverseBytes(file.readShort()),
                    new byte[]{file.readByte(), file.readByte(), file.readByte(),
                            file.readByte(), file.readByte(), file.readByte(),
                            file.readByte(), file.readByte()});
        }
        byte[] id = new byte[4];
        file.read(id);
        header.chunkId = new String(id, Charset.forName("UTF-8"));
        header.dataSize = 0xffffffffL & Integer.reverseBytes(file.readInt());
        // skip chunks until the data chunk
        while (!header.chunkId.equals("data")) {
            // Chunk bodies are padded to even length, so a 25-byte LIST chunk skips 26 bytes; if
            // no data chunk exists, readInt hits the end of the file and throws EOFException,
            // which loadInfo turns into null.
            file.skipBytes((int) (header.dataSize + (header.dataSize & 1)));
            file.read(id);
            header.chunkId = new String(id, Charset.forName("US-ASCII"));
            header.dataSize = 0xffffffffL & Integer.reverseBytes(file.readInt());
        }
        // Returns with the file pointer on the first sample byte, which open relies on for dataEnd
        // and the start offset.
        return header;
    }
}
