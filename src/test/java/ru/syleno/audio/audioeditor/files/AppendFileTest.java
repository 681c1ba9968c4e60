/*
 * Starts the program as OpenFileTest does, then fills the clip with 1000 stereo frames of value 5.
 * It inserts a 500-frame WAV written by OpenFileTest.wav, whose channels hold 1000 and -1000. Each
 * test clicks the append item, may pick the insert position from the footer's dropdown, and then
 * picks the file through append. The differing values on each side of the join show where the file
 * landed.
 */
package ru.syleno.audio.audioeditor.files;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import ru.syleno.audio.audioeditor.Views;
import ru.syleno.audio.audioeditor.Waits;
import ru.syleno.audio.audioeditor.MainActivity;
import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.actions.FileOpenPanel;
import ru.syleno.audio.audioeditor.lang.AudioSource;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.util.StringDecoder;

/** Inserting another file into the clip through the main toolbar's append button. */
@RunWith(RobolectricTestRunner.class)
public class AppendFileTest {

    /**
     * These are toolbar positions for Views.toolbarItem.
     */
    private static final int APPEND = 1;
    private static final int UNDO = 10;

    private MainActivity activity;
    private AudioSource clip;

    @Before
    public void start() throws Exception {
        activity = OpenFileTest.startProgram();
        // Reading external storage is granted before the file browser is used.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        clip = MainController.getInstance().getToolbarController().getClip();
        clip.reset(44100, 16, 2, 1000);
        AudioBuffer buffer = new AudioBuffer(2, 16, 1000, 44100);
        for (int i = 0; i < 1000; i++) {
            buffer.setSample(0, i, 5);
            buffer.setSample(1, i, 5);
        }
        clip.write(buffer, 0);
    }

    private void append(File file) throws Exception {
        FileOpenPanel panel = (FileOpenPanel) StringDecoder.dialogScreen();
        OpenFileTest.pick(panel, file);
        // 1500 is the clip's 1000 frames plus the file's 500. The main screen coming back marks
        // the end of the insert.
        Waits.waitFor(() -> clip.getLength() == 1500 && StringDecoder.dialogScreen() == StringDecoder.mainScreen(), 50);
    }

    @After
    public void end() throws Exception {
        // Each test ends with idling, as OpenFileTest does, so work this test posted runs before
        // the next test starts.
        Waits.idle(8);
    }

    @Test
    public void fileChosenAtStartGoesBeforeTheClip() throws Exception {
        File file = OpenFileTest.wav(activity, "b.wav", 500);
        Views.toolbarItem(activity, APPEND).performClick();
        activity.findViewById(R.id.footer_fileappend_ddl_method).performClick();
        // Item 0 of the method list puts the file at the start.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0); // start
        append(file);
        assertEquals(1500, clip.getLength());
        AudioBuffer all = clip.read(null);
        // Frames 0..499 come from the file (1000 and -1000), and the clip's 5s begin at frame 500.
        assertEquals(1000, all.getSample(0, 0));
        assertEquals(-1000, all.getSample(1, 499));
        assertEquals(5, all.getSample(0, 500));
    }

    @Test
    public void fileGoesAfterTheClipByDefaultAndUndoRemovesIt() throws Exception {
        File file = OpenFileTest.wav(activity, "b.wav", 500);
        Views.toolbarItem(activity, APPEND).performClick();
        append(file);
        assertEquals(1500, clip.getLength());
        AudioBuffer all = clip.read(null);
        // Frame 999 is still the clip's last frame, and the file fills 1000..1499.
        assertEquals(5, all.getSample(0, 999));
        assertEquals(1000, all.getSample(0, 1000));
        assertEquals(-1000, all.getSample(1, 1499));

        Views.toolbarItem(activity, UNDO).performClick(); // the insert is one undo step
        // Waits for the length to return to 1000. The clip's own samples are unchanged.
        Waits.waitFor(() -> clip.getLength() == 1000, 50);
        assertEquals(1000, clip.getLength());
        assertEquals(5, clip.read(null).getSample(0, 999));
    }
}
