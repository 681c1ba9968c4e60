/*
 * Checks that files the decoders cannot read are refused at each level: AudioDecoder.createDecoder
 * by name, getFileInfo by contents, and AudioDecodeTask by ending in ERROR. The open helper runs
 * the task into a 44.1 kHz, 16-bit, stereo target clip in the temp directory and returns it after
 * load, so its state can be read at once.
 */
package ru.syleno.audio.audioeditor.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.decode.AudioDecodeTask;
import ru.syleno.audio.audioeditor.decode.AudioDecoder;
import ru.syleno.audio.audioeditor.encoders.WavResampleWriter;
import ru.syleno.audio.audioeditor.lang.AudioSource;

/** Files the decoders cannot open end the opening task with an error instead of a clip. */
@RunWith(RobolectricTestRunner.class)
public class DecoderErrorsTest {

    private File dir;

    @Before
    public void setUp() throws Exception {
        dir = Files.createTempDirectory("codec-errors").toFile();
    }

    private AudioDecodeTask open(String path) {
        AudioDecodeTask task = new AudioDecodeTask();
        task.load(path, new AudioSource(44100, 16, 2, 0, new File(dir, "clip").getPath()));
        return task;
    }

    @Test
    public void unknownExtensionHasNoDecoder() throws Exception {
        File file = new File(dir, "a.xyz");
        // An empty file under an unknown extension; a.WAV below is never created, so that check
        // rests on the name alone.
        new FileOutputStream(file).close();
        assertNull(AudioDecoder.createDecoder(file.getPath()));
        // the extension test is case-sensitive
        assertNull(AudioDecoder.createDecoder(new File(dir, "a.WAV").getPath()));
        AudioDecodeTask task = open(file.getPath());
        // An error object is set as well as the ERROR state, so the screen has something to
        // report.
        assertEquals(ProcessState.ERROR, task.getState());
        assertNotNull(task.getError());
    }

    @Test
    public void truncatedWavIsRefused() throws Exception {
        String path = new File(dir, "a.wav").getPath();
        WavResampleWriter writer = new WavResampleWriter();
        writer.setParams(path, 44100, 16, 2, null);
        writer.setListener(new AudioBuffer(2, 16, 1000, 44100));
        // A valid 1000-frame silent stereo WAV is written first, and getFileInfo must accept it,
        // so the later null comes from the cut alone.
        writer.refresh();
        assertNotNull(AudioDecoder.getFileInfo(path));
        // cut inside the fmt chunk
        try (RandomAccessFile file = new RandomAccessFile(path, "rw")) {
            // Thirty bytes keep the 12-byte RIFF header and only 18 bytes of what follows it.
            file.setLength(30);
        }
        assertNull(AudioDecoder.getFileInfo(path));
        assertEquals(ProcessState.ERROR, open(path).getState());
    }

    @Test
    public void brokenMp3IsRefused() throws Exception {
        File file = new File(dir, "a.mp3");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Eight bytes that are not MP3 data behind an .mp3 name, so the refusal has to come
            // from the contents rather than from the name.
            out.write(new byte[] {1, 2, 3, 4, 5, 6, 7, 8});
        }
        assertNull(AudioDecoder.getFileInfo(file.getPath()));
        assertEquals(ProcessState.ERROR, open(file.getPath()).getState());
    }
}
