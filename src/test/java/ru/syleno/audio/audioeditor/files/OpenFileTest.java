package ru.syleno.audio.audioeditor.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.syleno.audio.audioeditor.Views;
import ru.syleno.audio.audioeditor.Waits;
import ru.syleno.audio.audioeditor.MainActivity;
import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.actions.FileOpenPanel;
import ru.syleno.audio.audioeditor.controls.tools.filexplorers.FileExplorerList;
import ru.syleno.audio.audioeditor.encoders.WavResampleWriter;
import ru.syleno.audio.audioeditor.lang.AudioSource;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.util.StringDecoder;

/** Opening an audio file from the main toolbar's open button through the file browser. */
@RunWith(RobolectricTestRunner.class)
public class OpenFileTest {

    private static final int OPEN = 0;

    private MainActivity activity;
    private MainController controller;

    /** Starts the program afresh. */
    static MainActivity startProgram() throws Exception {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Before
    public void start() throws Exception {
        activity = startProgram();
        controller = MainController.getInstance();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** A stereo 16-bit WAV of the given length in the app's external folder, written by the program's WAV writer. */
    static File wav(MainActivity activity, String name, int frames) {
        File file = new File(activity.getExternalFilesDir(null), name);
        AudioBuffer buffer = new AudioBuffer(2, 16, frames, 44100);
        for (int i = 0; i < frames; i++) {
            buffer.setSample(0, i, 1000);
            buffer.setSample(1, i, -1000);
        }
        WavResampleWriter writer = new WavResampleWriter();
        writer.setParams(file.getPath(), 44100, 16, 2, null);
        writer.setListener(buffer);
        writer.refresh();
        return file;
    }


    /** Shows the folder of the file in the browser on screen and touches the file twice (select, open). */
    static void pick(FileOpenPanel panel, File file) {
        FileExplorerList list = Views.browse(panel, file.getParentFile());
        list.getChildAt(0).performClick();
        list.getChildAt(0).performClick();
    }

    /**
     * Lets the last dialog's task monitor (a timer posting to the main looper) report before the
     * test ends, so that it can't reset the next test's screen (the main screen is static).
     */
    @After
    public void end() throws Exception {
        Waits.idle(8);
    }

    /** Opens the file through the toolbar's open button and waits until the clip has the given length. */
    private AudioBuffer open(File file, int frames) throws Exception {
        Views.toolbarItem(activity, OPEN).performClick();
        pick((FileOpenPanel) StringDecoder.dialogScreen(), file);
        final AudioSource clip = controller.getToolbarController().getClip();
        Waits.waitFor(() -> clip.getLength() == frames && StringDecoder.dialogScreen() == StringDecoder.mainScreen(), 50);
        assertEquals(frames, clip.getLength());
        return clip.read(null);
    }

    @Test
    public void openedAiffKeepsItsSignedSamples() throws Exception {
        File file = new File(activity.getExternalFilesDir(null), "a.aiff");
        ByteBuffer aiff = ByteBuffer.allocate(58);
        aiff.put("FORM".getBytes()).putInt(50).put("AIFFCOMM".getBytes()).putInt(18);
        aiff.putShort((short) 1).putInt(4).putShort((short) 8); // mono, 4 frames, 8 bits
        aiff.putShort((short) 0x400B).putLong(8000L << 51); // 8000 Hz, an 80-bit float
        aiff.put("SSND".getBytes()).putInt(12).putInt(0).putInt(0).put(new byte[]{0, 64, -64, 0});
        Files.write(file.toPath(), aiff.array());
        AudioBuffer back = open(file, 4);
        assertEquals(0, back.getSample(0, 0)); // the clip holds 16 bits
        assertEquals(64 << 8, back.getSample(0, 1));
        assertEquals(-64 << 8, back.getSample(0, 2));

        // 24 bits, after a name chunk of odd size and its pad byte
        file = new File(activity.getExternalFilesDir(null), "aiff24/b.aiff"); // a folder of its own: the test touches its first file
        file.getParentFile().mkdirs();
        aiff = ByteBuffer.allocate(72);
        aiff.put("FORM".getBytes()).putInt(64).put("AIFFCOMM".getBytes()).putInt(18);
        aiff.putShort((short) 1).putInt(2).putShort((short) 24); // mono, 2 frames, 24 bits
        aiff.putShort((short) 0x400B).putLong(8000L << 51);
        aiff.put("NAME".getBytes()).putInt(3).put("abc".getBytes()).put((byte) 0);
        aiff.put("SSND".getBytes()).putInt(14).putInt(0).putInt(0).put(new byte[]{0x12, 0x34, 0x56, -1, -1, -2});
        Files.write(file.toPath(), aiff.array());
        back = open(file, 2);
        assertEquals(0x123456 << 8, back.getSample(0, 0)); // the clip holds 32 bits
        assertEquals(-2 << 8, back.getSample(0, 1));
    }

    @Test
    public void openedWavSkipsTheChunksAroundItsData() throws Exception {
        File file = new File(activity.getExternalFilesDir(null), "chunks/c.wav");
        file.getParentFile().mkdirs();
        ByteBuffer wav = ByteBuffer.allocate(80).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(72).put("WAVEfmt ".getBytes()).putInt(16);
        wav.putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16);
        wav.put("LIST".getBytes()).putInt(3).put("abc".getBytes()).put((byte) 0); // odd size and its pad byte
        wav.put("data".getBytes()).putInt(8).putShort((short) 100).putShort((short) -100).putShort((short) 200).putShort((short) -200);
        wav.put("LIST".getBytes()).putInt(4).put("INFO".getBytes()); // after the data
        Files.write(file.toPath(), wav.array());
        AudioBuffer back = open(file, 4);
        assertEquals(100, back.getSample(0, 0));
        assertEquals(-200, back.getSample(0, 3));
    }

    @Test
    public void openedWavReplacesTheClip() throws Exception {
        AudioBuffer back = open(wav(activity, "a.wav", 5000), 5000);
        assertEquals(1000, back.getSample(0, 4999));
        assertEquals(-1000, back.getSample(1, 0));
        assertTrue(StringDecoder.dialogScreen() == StringDecoder.mainScreen());
    }
}
