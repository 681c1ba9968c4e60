/*
 * Reads uncompressed AIFF audio. readHeader parses the FORM/AIFF header and the COMM chunk into an
 * AudioFileInfo. open then walks the chunks after COMM to the SSND chunk, records where the sample
 * data starts and skips to the requested frame. readChunk decodes big-endian PCM in blocks of up
 * to 4096 frames into AudioBuffer objects. framePos, dataStart and sampleBits are shared by open,
 * seek and readChunk, so open must succeed first. State goes from CLOSED to OPEN in open, to END
 * when the last block is read, and back to CLOSED in close.
 */
package ru.syleno.audio.audioeditor.decode;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.Timecode;

public final class AiffDecoder extends AudioDecoder {

    /**
     * Index of the next sample frame readChunk will decode; one frame holds one sample per
     * channel.
     */
    private long framePos;
    private AudioFileInfo info;
    private int state = DecoderState.CLOSED;
    /**
     * Maximum number of frames returned by one readChunk call.
     */
    private final int bufferSize = 4096;
    /**
     * bitsPerSample rounded up to 8, 16, 24 or 32: the storage width used for every byte count.
     */
    private int sampleBits;
    private RandomAccessFile file;
    private String filePath;
    /**
     * File offset of the first sample byte inside SSND, set by open and used by seek to turn a
     * frame index into a byte offset.
     */
    private long dataStart = -1;

    @Override
    public final AudioBuffer readChunk() throws IOException {
        synchronized (this) {

            // Returns null before open and after END, so callers stop reading on null.
            if (this.state != DecoderState.OPEN) return null;

            int channels = info.getChannelCount();
            int sampleCount;

            // Last block: duration 10000 and framePos 8192 give 8192 + 4096 >= 10000, so
            // sampleCount is 1808 and state becomes END. The >= also ends a file whose length is
            // an exact multiple of 4096 without an extra empty call.
            if (framePos + bufferSize >= info.duration) {
                sampleCount = (int) Math.max(0, info.duration - framePos);
                state = DecoderState.END;
            } else {
                sampleCount = bufferSize;
            }

            // Bytes per block are frames times channels times storage bytes, so 4096 stereo 16-bit
            // frames read 16384 bytes.
            byte[] streamData = new byte[sampleCount * channels * (sampleBits / 8)];

            file.read(streamData);

            // ByteBuffer defaults to big-endian, which matches the AIFF sample byte order, so no
            // order call is needed.
            ByteBuffer streamBytes = ByteBuffer.wrap(streamData);
            ((Buffer) streamBytes).rewind();
            // 8-bit samples are held scaled to 16 bits, as WavReader holds them
            AudioBuffer audioBuffer = new AudioBuffer(channels, sampleBits == 24 ? 32 : Math.max(sampleBits, 16), sampleCount, info.sampleRate, 0);

            // channelMap[j] is the buffer channel that file channel j is written to; the identity
            // map keeps file order.
            int[] channelMap = new int[channels];
            for (int i = 0; i < channels; i++) {
                channelMap[i] = i;
            }

            // 6-channel files are stored in a different channel order
            if (channels == 6) {
                // File channel 1 is written to buffer channel 4, file channel 3 to buffer channel
                // 1, and so on, following the array positions.
                channelMap = new int[] {
                        0,
                        4,
                        2,
                        1,
                        5,
                        3
                };
            }

            for (int i = 0; i < sampleCount; i++) {
                for (int j = 0; j < channels; j++) {
                    long sample = 0;
                    if (info.bitsPerSample <= 8) {
                        // Shifting by 8 scales the sample to the 16-bit range the buffer holds, so
                        // byte 0x7F becomes 32512.
                        sample = (short) (streamBytes.get() << 8); // AIFF's 8-bit samples are signed
                    } else if (info.bitsPerSample <= 16) {
                        sample = streamBytes.getShort();
                    } else if (info.bitsPerSample <= 24) {
                        // The signed high short and the unsigned low byte form a signed 24-bit
                        // value, which is then shifted into the top of 32 bits. For example, bytes
                        // 80 00 01 give -8388607, then -2147483392.
                        sample = ((streamBytes.getShort() << 8) | (streamBytes.get() & 0xff)) << 8; // held in 32 bits, as WavReader holds it
                    } else if (info.bitsPerSample <= 32) {
                        sample = streamBytes.getInt();
                    }
                    audioBuffer.setSample(channelMap[j], i, sample);
                }
            }

            // Advances by the frames decoded, so after END framePos equals duration.
            framePos += sampleCount;
            return audioBuffer;
        }
    }

    @Override
    public final int getState() {
        return state;
    }

    /**
     * Returns the frame it positioned at, or -1 if the header is rejected (including a missing
     * file), or if the chunk walk fails or runs out of file.
     */
    @Override
    public final long open(String filePath, long framePos) throws FileNotFoundException {
        synchronized (this) {
            info = loadInfo(filePath);
            if (info == null) {
                return -1;
            }
            this.filePath = filePath;
            file = new RandomAccessFile(filePath, "r");
            try {
                // Offset 38 is the 12-byte FORM header, plus the 8-byte COMM chunk header, plus 18
                // bytes of COMM data, which readHeader requires to come first. The tag read here
                // is therefore the chunk after COMM.
                file.seek(38);
                byte[] tag = new byte[4];
                if (file.read(tag) < tag.length) {
                    closeFile();
                    return -1;
                }
                String tagStr = new String(tag, "utf-8");
                while (!tagStr.equals("SSND")) {
                    // Each non-SSND chunk is skipped by its size field; a negative size ends the
                    // walk with -1 instead of moving backwards.
                    int len = file.readInt();
                    if (len < 0) {
                        closeFile();
                        return -1;
                    }
                    file.skipBytes(len + (len & 1)); // an odd-sized chunk is followed by a pad byte
                    if (file.read(tag) < tag.length) {
                        closeFile();
                        return -1;
                    }
                    tagStr = new String(tag, "utf-8");
                }
                if (tagStr.equals("SSND")) {
                    // Storage width rounds bitsPerSample up to whole bytes, so 12-bit samples are
                    // stored and read as 16 bits and 20-bit samples as 24 bits.
                    sampleBits = info.bitsPerSample;
                    if (sampleBits <= 8) {
                        sampleBits = 8;
                    } else if (sampleBits <= 16) {
                        sampleBits = 16;
                    } else if (sampleBits <= 24) {
                        sampleBits = 24;
                    } else if (sampleBits <= 32) {
                        sampleBits = 32;
                    }

                    // After its tag, SSND holds the chunk size, offset, block size and then the
                    // data. The chunk size is discarded and the offset is read into ssndLen, so 4
                    // + ssndLen skips the block size field and the offset bytes.
                    file.readInt();
                    int ssndLen = file.readInt();
                    file.skipBytes(4 + ssndLen);
                    dataStart = file.getFilePointer();
                    // Converts frames to bytes, so starting at frame 1000 of 16-bit stereo skips
                    // 4000 bytes.
                    file.skipBytes((sampleBits / 8) * info.getChannelCount() * (int) framePos);
                    state = DecoderState.OPEN;
                    // The requested frame is stored and returned as given, without comparing it
                    // against duration.
                    this.framePos = framePos;
                    return framePos;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                closeFile();
                return -1;
            } catch (IOException e) {
                e.printStackTrace();
                closeFile();
                return -1;
            }
        }
        return -1;
    }

    /**
     * Close errors are only printed, so a failed open still returns -1.
     */
    private void closeFile() {
        try {
            file.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves only while OPEN and only to a frame before duration; otherwise nothing changes. The
     * current position is returned, so callers can compare it with the request.
     */
    @Override
    public final long seek(long framePos) throws IOException {
        if (this.state == DecoderState.OPEN && file != null) {
            if (framePos < info.duration) {
                file.seek(dataStart + (sampleBits / 8) * framePos * info.getChannelCount());
                this.framePos = framePos;
            }
        }
        return this.framePos;
    }

    /**
     * Sets CLOSED even if nothing was opened; a second close does not close the file again.
     */
    @Override
    public final synchronized void close() throws IOException {
        if (file != null && state != DecoderState.CLOSED) {
            file.close();
        }
        state = DecoderState.CLOSED;
    }

    @Override
    public final long getPosition() {
        return framePos;
    }

    @Override
    public final AudioFileInfo getInfo() {
        return info;
    }

    /**
     * Builds a fresh AudioFileInfo from the file on each call without touching this decoder's
     * fields.
     */
    @Override
    public final AudioFileInfo loadInfo(String path) {
        return readHeader(path);
    }

    /**
     * Returns null unless the file starts with FORM, has form type AIFF and has a COMM chunk
     * directly after that; I/O errors are printed and also give null.
     */
    private AudioFileInfo readHeader(String path) {
        AudioFileInfo info;
        info = new AudioFileInfo();
        info.codec = AudioCodec.AIFF;
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            byte[] tag = new byte[4];
            file.read(tag);
            String tagStr = new String(tag, "UTF-8");
            if (tagStr.equals("FORM")) {
                file.readInt();
                file.read(tag);
                tagStr = new String(tag, "utf-8");
                if (tagStr.equals("AIFF")) {
                    file.read(tag);
                    tagStr = new String(tag, "utf-8");
                    if (tagStr.equals("COMM")) {
                        file.readInt();
                        short channels = file.readShort();
                        // Channel counts without a case here leave channelLayout at its field
                        // default.
                        switch (channels) {
                            case 1:
                                info.channelLayout = ChannelLayout.MONO;
                                break;
                            case 2:
                                info.channelLayout = ChannelLayout.STEREO;
                                break;
                            case 3:
                                info.channelLayout = ChannelLayout.MULTICHANNEL_2_1;
                                break;
                            case 4:
                                info.channelLayout = ChannelLayout.QUADRO;
                                break;
                            case 6:
                                info.channelLayout = ChannelLayout.MULTICHANNEL_5_1;
                                break;
                            default:
                                break;
                        }
                        // The COMM sample frame count, which later becomes duration.
                        int sampleLength = file.readInt();
                        info.bitsPerSample = file.readShort();
                        byte[] sampleRate = new byte[10];
                        file.read(sampleRate);
                        info.sampleRate = (int) parseExtended80(sampleRate);
                        // Rejects negative lengths, sample widths outside 1 to 32 bits and
                        // non-positive rates.
                        if (sampleLength < 0 || info.bitsPerSample < 1 || info.bitsPerSample > 32
                                || info.sampleRate <= 0) {
                            return null;
                        }
                        info.timing = Timecode.fromSamples(sampleLength, info.sampleRate);
                        info.bitrateMode = BitrateMode.CONSTANT;
                        // Uses whole bytes from integer division: 44100 Hz 16-bit stereo gives
                        // 44100 × 2 × 2 × 8 = 1411200 bits per second.
                        info.bitrate = info.sampleRate * (info.bitsPerSample / 8) * info.getChannelCount() * 8;
                        info.fileSize = (int) file.length();
                        info.duration = sampleLength;
                        return info;
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Converts the 10-byte IEEE 754 extended sample rate. The first two bytes give the exponent
     * biased by 16383, and the mantissa bits are summed with weights falling by one power of two
     * each. For 44100, exponent bytes 40 0E give 15, and the mantissa bits 1010110001000100 sum to
     * 44100.
     */
    private static double parseExtended80(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.allocate(10);
        buffer.put(bytes);
        ((Buffer) buffer).rewind();
        ((Buffer) buffer).position(1);
        ByteBuffer buffer1 = ByteBuffer.allocate(2);
        buffer1.put(bytes, 0, 2);
        ((Buffer) buffer1).rewind();
        int expNum = buffer1.getShort() - 16383;
        ((Buffer) buffer).position(2);
        long mantissa = buffer.getLong();
        String binary = Long.toBinaryString(mantissa);
        double value = 0;
        for (int i = 0; i < binary.length(); i++) {
            value += Integer.parseInt(binary.substring(i,i+1))*Math.pow(2,expNum);
            expNum --;
        }
        return value;

    }
}
