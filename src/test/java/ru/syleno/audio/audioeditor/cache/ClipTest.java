/*
 * Exercises Clip, a byte region cut from a ClipFile: before each test a fresh temporary ClipFile
 * gets one 100-byte clip holding bytes 0..99, and the tests then splice, remove, read or write and
 * compare against arrays built by sequence. The read helper also asserts that the full count came
 * back, so a short read fails at that call rather than at the array comparison. tearDown closes
 * the file after every test.
 */
package ru.syleno.audio.audioeditor.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ru.syleno.audio.audioeditor.lang.TimeRange;

/** The clip's byte store that every cut, delete and paste of the editor rests on. */
public class ClipTest {

    private ClipFile file;
    private Clip clip;

    @Before
    public void setUp() throws Exception {
        file = new ClipFile(File.createTempFile("clip", ".bin").getPath());
        clip = file.cutClip(100);
        // Writing sequence(0, 100) at 0 makes each byte equal its position, so later checks can
        // tell from a byte's value where it has moved.
        clip.write(sequence(0, 100), 0);
    }

    @After
    public void tearDown() {
        file.close();
    }

    /**
     * Returns count bytes from, from + 1, and so on, which wrap modulo 256 through the byte cast;
     * e.g. sequence(50, 3) is {50, 51, 52}.
     */
    private static byte[] sequence(int from, int count) {
        byte[] bytes = new byte[count];
        for (int i = 0; i < count; i++) {
            bytes[i] = (byte) (from + i);
        }
        return bytes;
    }

    private byte[] read(int position, int count) {
        byte[] bytes = new byte[count];
        assertEquals(count, clip.read(bytes, position));
        return bytes;
    }

    @Test
    public void spliceOpensRoomInTheMiddleAndRemoveRangeClosesIt() throws Exception {
        // Opens 10 bytes at position 50: bytes 0..49 stay, 10 zero bytes follow, and the former
        // 50..99 now sit at 60..109, giving 110 bytes.
        clip.splice(50, 10);
        assertArrayEquals(sequence(0, 50), read(0, 50));
        assertArrayEquals(new byte[10], read(50, 10));
        assertArrayEquals(sequence(50, 50), read(60, 50));

        clip.write(sequence(100, 10), 50);
        // TimeRange(50, 59) includes both ends, so it covers 10 bytes; removing it drops the
        // written filler and joins byte 49 to the old 50 again, restoring 0..99.
        clip.removeRange(new TimeRange(50, 59));
        assertArrayEquals(sequence(0, 100), read(0, 100));
    }

    @Test
    public void removeFromStartAndToEnd() {
        clip.removeRange(new TimeRange(0, 9));
        // After the first removal the clip holds 90 bytes (old 10..99), so positions 80..89 are
        // its last ten, old 90..99, and 80 bytes remain: old 10..89.
        clip.removeRange(new TimeRange(80, 89));
        assertArrayEquals(sequence(10, 80), read(0, 80));
        // A read that starts exactly at the length returns 0 bytes.
        assertEquals(0, clip.read(new byte[1], 80));
    }

    @Test
    public void readStopsAtTheEndAndWritePastTheEndIsRefused() throws Exception {
        // From position 90 of a 100-byte clip only 10 bytes are left, so the read returns 10
        // although the buffer holds 64.
        assertEquals(10, clip.read(new byte[64], 90));
        // Twenty bytes at 90 would run 10 past the end, and write returns false.
        assertEquals(false, clip.write(new byte[20], 90));
    }

    @Test
    public void freedSpaceIsReusedZeroed() {
        file.removeClip(clip);
        // The freed region held nonzero bytes, so reading back 40 zeros shows the reused space is
        // cleared.
        Clip next = file.cutClip(40);
        byte[] bytes = new byte[40];
        assertEquals(40, next.read(bytes, 0));
        assertArrayEquals(new byte[40], bytes);
    }
}
