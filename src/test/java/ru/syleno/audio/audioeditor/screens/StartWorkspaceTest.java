/*
 * Starts MainActivity with an ACTION_VIEW intent for a file and checks the start workspace it
 * shows, along with what each of its action buttons leads to. Before each test, a tenth of a
 * second of sine tone is encoded as Opus into a temporary folder that JUnit deletes afterwards;
 * each test then builds its own activity for that file or for another one it writes. The current
 * screen is read from StringDecoder.dialogScreen. The convert test goes further: it decodes its
 * output and checks both the duration and the peak level.
 */
package ru.syleno.audio.audioeditor.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import ru.syleno.audio.audioeditor.Views;
import ru.syleno.audio.audioeditor.Waits;
import ru.syleno.audio.audioeditor.MainActivity;
import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.actions.DirectCutter;
import ru.syleno.audio.audioeditor.controls.actions.FileSaveFooter;
import ru.syleno.audio.audioeditor.controls.actions.StartWorkspace;
import ru.syleno.audio.audioeditor.controls.actions.TagEditorTool;
import ru.syleno.audio.audioeditor.controls.tools.DetailList;
import ru.syleno.audio.audioeditor.controls.tools.filexplorers.FileExplorerList;
import ru.syleno.audio.audioeditor.decode.AudioDecoder;
import ru.syleno.audio.audioeditor.encoders.OpusEncoderPanel;
import ru.syleno.audio.audioeditor.encoders.WavResampleWriter;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.util.StringDecoder;

/** The start workspace shown when the program is started to view an audio file, and its actions. */
@RunWith(RobolectricTestRunner.class)
public class StartWorkspaceTest {

    /**
     * JUnit creates a new folder before each test and deletes it afterwards, so files from one
     * test never show up in another's folder listing.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // Place of Opus in the format lists (PanelBase's order: wav, mp3, vorbis, flac, opus). The format
    // names are hidden strings, so every name finds the last panel: only Opus gives its own format.
    private static final int OPUS = 4;

    private MainActivity activity;
    private File song;

    @After
    public void settle() throws Exception {
        Waits.settle();
    }

    @Before
    public void makeSong() throws Exception {
        // newFile creates an empty file, which the encoder below then overwrites.
        song = tmp.newFile("song.opus");
        OpusEncoderPanel panel = new OpusEncoderPanel();
        panel.setParams(song.getPath(), 48000, 16, 1, null);
        panel.setListener(tone());
        panel.refresh();
    }

    /** A tenth of a second of a sine of 8000 at 48 kHz, 16 bit, mono. */
    private static AudioBuffer tone() {
        AudioBuffer buffer = new AudioBuffer(1, 16, 4800, 48000);
        // sin(i / 20) repeats every 2π·20 ≈ 125.7 samples, about 382 Hz at 48 kHz, with a peak of
        // 8000 out of the 16-bit range of 32767.
        for (int i = 0; i < 4800; i++) buffer.setSample(0, i, (int) (8000 * Math.sin(i / 20.0)));
        return buffer;
    }

    private View launch(File file) {
        activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).setup().get();
        // The first child of the workspace layout is the start workspace's view, so later lookups
        // by id stay inside it.
        return ((ViewGroup) activity.findViewById(R.id.lt_workspace)).getChildAt(0);
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        // Depth-first over the whole tree; only an exact match of the full text counts, not a
        // substring.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void openPutsTheFileIntoTheEditor() throws Exception {
        View start = launch(song);
        assertTrue(StringDecoder.dialogScreen() instanceof StartWorkspace);
        assertEquals("song.opus", ((TextView) start.findViewById(R.id.actionstart_tv_filename)).getText().toString());
        // The duration is read from the source first, so the wait below knows which clip length
        // means loading is finished.
        final long length = AudioDecoder.getFileInfo(song.getPath()).duration;
        start.findViewById(R.id.actionstart_btn_openfile).performClick();
        final MainController controller = MainController.getInstance();
        // The clip is filled in the background, so its length is polled until it matches instead
        // of being read right after the click.
        Waits.waitFor(() -> controller.getToolbarController().getClip().getLength() == length, 100);
        assertEquals(length, controller.getToolbarController().getClip().getLength());
    }

    @Test
    public void directCutOpensTheCutter() {
        launch(song).findViewById(R.id.actionstart_btn_directcut).performClick();
        assertTrue(StringDecoder.dialogScreen() instanceof DirectCutter);
    }

    @Test
    public void editTagsListsTheFileInTheTagEditor() {
        launch(song).findViewById(R.id.actionstart_btn_edittags).performClick();
        TagEditorTool editor = (TagEditorTool) StringDecoder.dialogScreen();
        assertEquals(1, ((DetailList) editor.getContentView().findViewById(R.id.tool_tageditor_dl_fileslist)).getRowCount());
    }

    @Test
    public void convertWritesTheFileInTheChosenFormat() throws Exception {
        File wav = tmp.newFile("song.wav"); // 24-bit samples, which are read as 32-bit ones
        WavResampleWriter writer = new WavResampleWriter();
        writer.setParams(wav.getPath(), 48000, 24, 1, null);
        writer.setListener(tone());
        writer.refresh();
        View start = launch(wav);
        // Granted after launch and before Convert, so the save screen can write into the temporary
        // folder.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start.findViewById(R.id.actionstart_btn_convert).performClick();
        FileSaveFooter save = (FileSaveFooter) StringDecoder.dialogScreen();
        final File dir = tmp.newFolder("out");
        FileExplorerList list = Views.browse(save, tmp.getRoot());
        for (int i = 0; i < list.getChildCount(); i++) {
            // The browser lists folders with a trailing slash, so "out/" picks the subfolder as
            // the place to save.
            if ("out/".equals(((TextView) list.getChildAt(i)).getText().toString())) list.getChildAt(i).performClick();
        }
        ((TextView) save.getFooterView().findViewById(R.id.footer_save_et_filename)).setText("copy");
        save.getFooterView().findViewById(R.id.footer_save_ddl_format).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(OPUS);
        save.getFooterView().findViewById(R.id.footer_save_btn_save).performClick();
        // A file that already exists but cannot be read yet is still being written, so the wait
        // also requires getFileInfo to return non-null.
        Waits.waitFor(() -> dir.list().length == 1 && AudioDecoder.getFileInfo(new File(dir, dir.list()[0]).getPath()) != null, 100);
        String[] names = dir.list();
        assertEquals(1, names.length);
        assertEquals("copy.opus", names[0]);
        String copy = new File(dir, names[0]).getPath();
        assertEquals(AudioDecoder.getFileInfo(wav.getPath()).duration, AudioDecoder.getFileInfo(copy).duration);
        AudioDecoder decoder = AudioDecoder.createDecoder(copy);
        decoder.open(copy, 0);
        long peak = 0;
        for (AudioBuffer b; (b = decoder.readChunk()) != null && b.getLength() > 0; ) {
            // The cast to long comes before the shift, since a 16-bit sample of -32768 shifted
            // left by 16 would overflow an int. The shift scales every bit depth to 32 bits, so
            // 8000 at 16 bits becomes 8000 << 16.
            for (int i = 0; i < b.getLength(); i++) peak = Math.max(peak, Math.abs((long) b.getSample(0, i) << (32 - b.getBitsPerSample())));
        }
        decoder.close();
        // Lossy encoding moves the peak slightly, so anything from 7000 to 9000 on the 16-bit
        // scale passes, while silence, at 0, fails.
        assertEquals(8000L << 16, peak, 1000L << 16); // the tone, not silence
    }

    @Test
    public void propertiesShowTheFile() {
        assertTrue(shows(launch(song), song.getPath()));
    }

    @Test
    public void unknownFileShowsAMessageInsteadOfActions() throws Exception {
        File bad = tmp.newFile("bad.wav");
        try (FileOutputStream out = new FileOutputStream(bad)) {
            // Eight bytes that cannot be read as audio, even though the name ends in .wav.
            out.write(new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
        }
        View start = launch(bad);
        assertTrue(String.valueOf(StringDecoder.dialogScreen()), StringDecoder.dialogScreen() instanceof StartWorkspace);
        // The workspace still opens for an unreadable file but holds no action buttons, so the
        // lookup by id returns null.
        assertNull(start.findViewById(R.id.actionstart_btn_openfile));
    }
}
