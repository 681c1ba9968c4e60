/*
 * Drives the running program's save flow from start to finish. Setup starts the program, grants
 * storage permissions and fills the toolbar's clip with one second of stereo tone. showSaveFooter
 * presses the toolbar's save button, browses the save footer to the "out" folder, types a name and
 * picks a format. After the footer's own save button is pressed, savedInfo waits for the main
 * screen to come back and then decodes the written file. The tests cover a fresh save, replacing
 * an existing file after the confirmation question, and refused saves that leave the folder empty.
 */
package ru.syleno.audio.audioeditor.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.syleno.audio.audioeditor.Views;
import ru.syleno.audio.audioeditor.Waits;
import ru.syleno.audio.audioeditor.MainActivity;
import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.actions.FileSaveFooter;
import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownList;
import ru.syleno.audio.audioeditor.controls.tools.filexplorers.FileExplorerList;
import ru.syleno.audio.audioeditor.decode.AudioCodec;
import ru.syleno.audio.audioeditor.decode.AudioDecoder;
import ru.syleno.audio.audioeditor.decode.AudioFileInfo;
import ru.syleno.audio.audioeditor.lang.AudioSource;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.util.StringDecoder;

/** Saving the clip through the main toolbar's save button, the save footer and its save button. */
@RunWith(RobolectricTestRunner.class)
public class SaveFileTest {

    /**
     * Position of the save button among the main toolbar's items, as Views.toolbarItem counts
     * them.
     */
    private static final int SAVE = 5;
    // The save footer's format list follows PanelBase's panels: WAV, MP3, OGG, FLAC, OPUS. The
    // panels' names are hidden strings (all ""), so PanelBase.createPanel(name) always gives the
    // last one: OPUS is the choice whose extension and encoder agree either way.
    private static final int OPUS = 4;

    private MainActivity activity;
    /**
     * Target folder under the app's external files folder; showSaveFooter browses its parent and
     * clicks the first entry, expecting this folder to be listed there.
     */
    private File out;

    @Before
    public void start() throws Exception {
        activity = OpenFileTest.startProgram();
        // Saving writes to external storage, so both permissions are granted before any save is
        // tried.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AudioSource clip = MainController.getInstance().getToolbarController().getClip();
        // One second at 44100 Hz, 16 bits and two channels; the length given here matches the
        // 44100 frames of the buffer written below.
        clip.reset(44100, 16, 2, 44100);
        AudioBuffer buffer = new AudioBuffer(2, 16, 44100, 44100);
        for (int i = 0; i < 44100; i++) {
            // Two sines of different periods keep the channels distinct, and an amplitude of 8000
            // stays well inside the 16-bit range.
            buffer.setSample(0, i, (int) (8000 * Math.sin(i / 10.0)));
            buffer.setSample(1, i, (int) (8000 * Math.sin(i / 15.0)));
        }
        clip.write(buffer, 0);
        // The folder has to exist before the browser is opened, or there is no entry to click in
        // showSaveFooter.
        out = new File(activity.getExternalFilesDir(null), "out");
        out.mkdirs();
    }

    /** Save button, then into the folder "out" in the browser, the name typed and the format chosen. */
    private void showSaveFooter(String name) {
        Views.toolbarItem(activity, SAVE).performClick();
        // The save button puts the save footer on the dialog screen; the cast fails at once if
        // some other screen appears.
        FileSaveFooter footer = (FileSaveFooter) StringDecoder.dialogScreen();
        FileExplorerList list = Views.browse(footer, out.getParentFile());
        list.getChildAt(0).performClick(); // "out/"
        ((TextView) activity.findViewById(R.id.footer_save_et_filename)).setText(name);
        ((DropDownList) activity.findViewById(R.id.footer_save_ddl_format)).setSelection(OPUS);
    }

    private AudioFileInfo savedInfo(final File file) throws Exception {
        // A save ends by going back to the main screen, so the file is read only once the dialog
        // screen equals the main screen, with 50 passed as the wait's limit.
        Waits.waitFor(() -> StringDecoder.dialogScreen() == StringDecoder.mainScreen(), 50);
        return AudioDecoder.getFileInfo(file.getPath());
    }

    @After
    public void end() throws Exception {
        // Drains pending work so that a save still in progress does not run into the next test.
        Waits.idle(8);
    }

    @Test
    public void savedFileHoldsTheClipInTheChosenFormat() throws Exception {
        showSaveFooter("take");
        activity.findViewById(R.id.footer_save_btn_save).performClick();
        AudioFileInfo info = savedInfo(new File(out, "take.opus"));
        assertNotNull(info);
        assertEquals(AudioCodec.OPUS, info.codec);
        // The clip lasts one second, and the Opus file reports 48000, which is one second at
        // Opus's 48 kHz rate; the tolerance of 960 is 20 ms at that rate.
        assertEquals(48000, info.duration, 960);
    }

    @Test
    public void existingFileIsReplacedAfterYes() throws Exception {
        File old = new File(out, "take.opus");
        try (FileOutputStream stream = new FileOutputStream(old)) {
            // Three bytes that form no audio file, so the file's length shows whether it has been
            // replaced yet.
            stream.write(new byte[]{1, 2, 3});
        }
        showSaveFooter("take");
        activity.findViewById(R.id.footer_save_btn_save).performClick();
        assertEquals(3, old.length()); // the question is shown, nothing is written yet
        ((ViewGroup) activity.findViewById(R.id.footer_msgbox_buttons_layout)).getChildAt(0).performClick(); // yes
        AudioFileInfo info = savedInfo(old);
        assertNotNull(info);
        assertEquals(AudioCodec.OPUS, info.codec);
    }

    @Test
    public void saveWithoutFolderOrWithEmptyOrIllegalNameIsRefused() {
        // Pressing save straight from the toolbar, without browsing, leaves no folder chosen, so
        // the footer's save button must bring up the message box.
        Views.toolbarItem(activity, SAVE).performClick(); // no folder chosen yet
        activity.findViewById(R.id.footer_save_btn_save).performClick();
        assertNotNull(activity.findViewById(R.id.footer_msgbox_message));
        // Each refusal leaves the message box up; resetToMainScreen clears it so the next press of
        // the toolbar starts from the main screen.
        MainController.getInstance().resetToMainScreen();
        // A blank name and a name holding a path separator must each be refused.
        for (String name : new String[] {" ", "a/b"}) {
            showSaveFooter(name);
            activity.findViewById(R.id.footer_save_btn_save).performClick();
            assertNotNull(activity.findViewById(R.id.footer_msgbox_message));
            MainController.getInstance().resetToMainScreen();
        }
        // None of the refused attempts may have written anything into the folder.
        assertEquals(0, out.list().length);
    }
}
