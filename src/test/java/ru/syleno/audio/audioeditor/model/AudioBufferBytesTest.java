/*
 * Checks the byte form of an AudioBuffer. Frames are interleaved channel by channel, and each
 * sample is written little-endian in as many bytes as its bit depth needs. putBytes reads the
 * bytes back at a frame offset, and 8-bit samples come out unsigned.
 */
package ru.syleno.audio.audioeditor.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.lang.TimeRange;

/** The byte form of a buffer, which the track store writes to and reads from disk. */
public class AudioBufferBytesTest {

    @Test
    public void bytesAreInterleavedLittleEndianAndReadBack() {
        AudioBuffer b = new AudioBuffer(2, 24, 2, 44100);
        b.setSample(0, 0, -2);
        b.setSample(1, 0, 0x123456);
        b.setSample(0, 1, -8388608);
        b.setSample(1, 1, 1);
        byte[] bytes = b.getBytes();
        // -2 in 24 bits is fe ff ff, 0x123456 becomes 56 34 12, and -8388608, the 24-bit minimum,
        // becomes 00 00 80.
        assertArrayEquals(new byte[] {(byte) 0xfe, (byte) 0xff, (byte) 0xff, 0x56, 0x34, 0x12,
                0, 0, (byte) 0x80, 1, 0, 0}, bytes);

        AudioBuffer c = new AudioBuffer(2, 24, 3, 44100);
        // Puts the two frames at frame 1 of a three-frame buffer, so they are read back at frames
        // 1 and 2 and frame 0 is left untouched.
        c.putBytes(bytes, 1);
        assertEquals(-2, c.getSample(0, 1));
        assertEquals(0x123456, c.getSample(1, 1));
        assertEquals(-8388608, c.getSample(0, 2));
        // One frame of two 24-bit channels takes 2 x 3 = 6 bytes.
        assertEquals(6, b.getBytes(new TimeRange(1, 1)).length);
    }

    @Test
    public void eightBitBytesAreUnsigned() {
        AudioBuffer b = new AudioBuffer(1, 8, 2, 8000);
        b.setSample(0, 0, -128);
        b.setSample(0, 1, 127);
        // -128 maps to 0 and 127 to 0xff, so the stored byte is the sample plus 128.
        assertArrayEquals(new byte[] {0, (byte) 0xff}, b.getBytes());
    }
}
