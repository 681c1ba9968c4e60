/*
 * Robolectric tests that drive the cutter screen through the main activity's toolbar and footer.
 * Each test writes a one-second source (WAV through the app's writer, MP3 copied from test data,
 * FLAC through the wrapper) and loads it into the cutter. Most tests then type trim times and
 * export the selection through the save footer into "out" under the app's files folder. Checks
 * read the written file back through its header or the decoder's duration, or look at the footer
 * message box, the waveform's visibility and which toolbar items are enabled. Every helper uses
 * the activity built in start, and openCutter must run before typing or exporting, since those
 * look up the cutter's views.
 */
package ru.syleno.audio.audioeditor.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import org.apache.commons.io.FilenameUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import ru.syleno.audio.audioeditor.Views;
import ru.syleno.audio.audioeditor.Waits;
import ru.syleno.audio.audioeditor.MainActivity;
import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.actions.DirectCutter;
import ru.syleno.audio.audioeditor.controls.actions.FileOpenPanel;
import ru.syleno.audio.audioeditor.controls.actions.FileSaveFooter;
import ru.syleno.audio.audioeditor.controls.graph.PeakEditor;
import ru.syleno.audio.audioeditor.controls.tools.MarkersList;
import ru.syleno.audio.audioeditor.decode.AudioCodec;
import ru.syleno.audio.audioeditor.decode.AudioDecoder;
import ru.syleno.audio.audioeditor.decode.AudioFileInfo;
import ru.syleno.audio.audioeditor.encoders.WavResampleWriter;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.Marker;
import ru.syleno.audio.audioeditor.util.StringDecoder;
import ru.syleno.wrappers.FLACWrapper;

/** The direct cutter (tools group of the main toolbar): open a file, trim, export the selection in the file's format. */
@RunWith(RobolectricTestRunner.class)
public class DirectCutterTest {

    /**
     * Child indexes of whichever toolbar is showing, so one number names different buttons per
     * screen: DIRECT_CUT only means the cutter once TOOLS has switched to the tools group, and
     * index 2 is "open" on the cutter's own toolbar.
     */
    private static final int TOOLS = 25, DIRECT_CUT = 2, EXPORT_SELECTION = 3;

    private MainActivity activity;

    @Before
    public void start() {
        // setup() runs the activity through its start-up callbacks, so the toolbar and footer
        // views exist before the first click.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both storage permissions are granted on the application shadow, so the open and save
        // paths see them as held.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private View toolbarItem(int n) {
        return Views.toolbarItem(activity, n);
    }

    private View footer() {
        return Views.footer(activity);
    }

    /** One second of stereo 16-bit 44.1 kHz, left 1000, right -1000. */
    private static AudioBuffer second() {
        // Two channels of 16 bits, 44100 frames at 44100 Hz, which is exactly one second.
        AudioBuffer buffer = new AudioBuffer(2, 16, 44100, 44100);
        for (int i = 0; i < 44100; i++) {
            // Opposite constant values keep the two channels apart, so a swapped or mixed channel
            // would show in a later sample check.
            buffer.setSample(0, i, 1000);
            buffer.setSample(1, i, -1000);
        }
        return buffer;
    }

    private File wav(String name) {
        // The file goes into the activity's external files folder, where the cutter's loadFile
        // reads it by path.
        File file = new File(activity.getExternalFilesDir(null), name);
        WavResampleWriter writer = new WavResampleWriter();
        writer.setParams(file.getPath(), 44100, 16, 2, null);
        // setListener hands the buffer to the writer as its source and refresh writes it; callers
        // use the file at once, so the write is expected to be done when refresh returns.
        writer.setListener(second());
        writer.refresh();
        return file;
    }

    /** One second of a 440 Hz tone made by ffmpeg: its LAME header gives the encoder's start and end padding. */
    private File mp3(String name) throws Exception {
        File file = new File(activity.getExternalFilesDir(null), name);
        // The fixture path is relative, so it resolves against the working directory the tests run
        // in.
        Files.copy(new File("src/test/data/tone.mp3").toPath(), file.toPath());
        return file;
    }

    /** The same second saved as FLAC. */
    private File flac(String name) {
        File file = new File(activity.getExternalFilesDir(null), name);
        FLACWrapper encoder = new FLACWrapper(file.getPath(), 44100, 2, 16, 5);
        // Interleaved frames: 44100 frames times 2 channels, with even indexes left and odd
        // indexes right, giving the same 1000 / -1000 signal as second().
        int[] samples = new int[44100 * 2];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = i % 2 == 0 ? 1000 : -1000;
        }
        encoder.putData(samples);
        // close ends the encoding, so the file is complete before loadFile reads it.
        encoder.close();
        return file;
    }

    private void type(int id, String text) {
        TextView edit = (TextView) activity.findViewById(id);
        // setText only changes the text; the DONE editor action that follows is what the screen
        // reacts to, as if the user confirmed the value.
        edit.setText(text);
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private static int dataSize(File wav) throws Exception {
        try (RandomAccessFile f = new RandomAccessFile(wav, "r")) {
            // In a plain 44-byte WAV header the data chunk's byte count sits at offset 40. readInt
            // reads big-endian, so reverseBytes turns the little-endian field into its value (for
            // example 70564 for 17641 stereo 16-bit frames).
            f.seek(40);
            return Integer.reverseBytes(f.readInt());
        }
    }

    /** Opens the cutter from the tools group and loads a one-second file into it. */
    private void openCutter(File source) {
        toolbarItem(TOOLS).performClick();
        toolbarItem(DIRECT_CUT).performClick();
        // dialogScreen is the screen now on top; the cast on the next line relies on this check.
        assertTrue(StringDecoder.dialogScreen() instanceof DirectCutter);
        DirectCutter cutter = (DirectCutter) StringDecoder.dialogScreen();
        toolbarItem(2).performClick(); // open: the file browser
        // The browser filters by a hidden extension list and shows no files, so the file is handed
        // on as its pick listener does.
        cutter.loadFile(source.getPath());
        // Runs the tasks the load posted to the main thread, so the waveform and trim fields hold
        // the file before the caller goes on.
        ShadowLooper.idleMainLooper();
    }

    /** Trims the file to 0.10-0.50 s in the cutter and saves the selection as out/part.(its extension). */
    private File exportSelection(File source, boolean partExists) throws Exception {
        // At 44.1 kHz these times are frames 4410 and 22050.
        return exportSelection(source, "00:00:00.10", "00:00:00.50", partExists);
    }

    /** Trims the file from start to end (null: the file's end) and saves the selection as out/part.(its extension). */
    private File exportSelection(File source, String start, String end, boolean partExists) throws Exception {
        openCutter(source);
        // With a null end the trim end is left where loading put it, so the selection runs to the
        // file's end.
        if (end != null) {
            type(R.id.directcutter_et_trimend, end);
        }
        type(R.id.directcutter_et_trimstart, start);
        toolbarItem(EXPORT_SELECTION).performClick();
        // The export button leaves the save footer on top; if any other screen were there, this
        // cast would throw.
        FileSaveFooter save = (FileSaveFooter) StringDecoder.dialogScreen();
        File folder = new File(activity.getFilesDir(), "out");
        // The folder must exist before browsing, because the next step clicks its row in the
        // listing.
        folder.mkdirs();
        String name = "part." + FilenameUtils.getExtension(source.getName());
        File out = new File(folder, name);
        // An empty file with the target name forces a name conflict on save; the conflict test
        // then checks it is still zero bytes long.
        if (partExists) {
            out.createNewFile();
        }
        // Views.browse lists the files folder, and its first row is taken to be "out".
        Views.browse(save, folder.getParentFile()).getChildAt(0).performClick(); // into "out/"
        ((TextView) footer().findViewById(R.id.footer_save_et_filename)).setText(name);
        // Saving may end after this click returns, so the tests wait for the file before checking
        // it.
        footer().findViewById(R.id.footer_save_btn_save).performClick();
        return out;
    }

    @Test
    public void trimmedSelectionIsExportedAsWav() throws Exception {
        File out = exportSelection(wav("cut.wav"), false);
        // Waits for more than the 44 header bytes and for the cutter to be back on top, which
        // together mark the export as finished.
        Waits.waitFor(() -> out.length() > 44 && StringDecoder.dialogScreen() instanceof DirectCutter, 50);
        // Frames 4410 to 22050 inclusive are 17641 frames; at 4 bytes per stereo 16-bit frame that
        // is 70564 data bytes.
        assertEquals((22050 - 4410 + 1) * 4, dataSize(out));
    }

    @Test
    public void trimmedMp3IsExportedAsMp3OfTheSelectedLength() throws Exception {
        File out = exportSelection(mp3("cut.mp3"), false);
        Waits.waitFor(() -> out.length() > 0 && StringDecoder.dialogScreen() instanceof DirectCutter, 50);
        AudioFileInfo info = AudioDecoder.getFileInfo(out.getPath());
        assertEquals(AudioCodec.MP3, info.codec);
        // 17641 frames expected, with a tolerance of 1152, the sample count of one MPEG-1 Layer
        // III frame.
        assertEquals(22050 - 4410 + 1, info.duration, 1152); // within one MP3 frame
    }

    @Test
    public void mp3TrimmedToItsEndKeepsItsStart() throws Exception {
        File out = exportSelection(mp3("cut.mp3"), "00:00:00.50", null, false);
        Waits.waitFor(() -> out.length() > 0 && StringDecoder.dialogScreen() instanceof DirectCutter, 50);
        // From 0.50 s to the end of a one-second file is 44100 - 22050 = 22050 frames.
        assertEquals(44100 - 22050, AudioDecoder.getFileInfo(out.getPath()).duration, 1152); // no start delay of the source's last packet
    }

    @Test
    public void trimmedFlacGivesTheSelectedLengthInItsHeader() throws Exception {
        File out = exportSelection(flac("cut.flac"), false);
        Waits.waitFor(() -> out.length() > 0 && StringDecoder.dialogScreen() instanceof DirectCutter, 50);
        // Four blocks of 4608 give 18432 frames, not the 17641 frames of the selection: the FLAC
        // export is expected to keep whole blocks.
        assertEquals(4 * 4608, AudioDecoder.getFileInfo(out.getPath()).duration); // the blocks from 0.10 to 0.50 s
    }

    @Test
    public void exportOverAnExistingFileShowsErrorAndWritesNothing() throws Exception {
        File out = exportSelection(wav("cut.wav"), true);
        assertNotNull(footer().findViewById(R.id.footer_msgbox_message));
        // The pre-made empty file is left untouched: nothing is written over it.
        assertEquals(0, out.length());
    }

    @Test
    public void unreadableFileShowsItsErrorAndNoWaveform() throws Exception {
        openCutter(wav("cut.wav"));
        File bad = new File(activity.getExternalFilesDir(null), "bad.wav");
        // Plain text with a .wav name, so the decoder gets bytes that are not audio.
        Files.write(bad.toPath(), "no sound".getBytes());
        DirectCutter cutter = (DirectCutter) StringDecoder.dialogScreen();
        cutter.loadFile(bad.getPath());
        ShadowLooper.idleMainLooper();
        assertNotNull(footer().findViewById(R.id.footer_msgbox_message));
        // getContentView limits the search to the cutter's own layout.
        assertEquals(View.GONE, cutter.getContentView().findViewById(R.id.directcutter_pe).getVisibility());
        assertFalse(toolbarItem(EXPORT_SELECTION).isEnabled());
    }

    @Test
    public void reattachedCutterShowsTheLoadedFileAndSelectionAgain() {
        openCutter(wav("cut.wav"));
        type(R.id.directcutter_et_trimstart, "00:00:00.10");
        DirectCutter cutter = (DirectCutter) StringDecoder.dialogScreen();
        // Attaching again rebuilds the screen as when it is shown anew; the checks prove the
        // loaded file and the selection start survive this.
        cutter.attach(MainController.getInstance());
        PeakEditor waveform = (PeakEditor) cutter.getContentView().findViewById(R.id.directcutter_pe);
        assertEquals(View.VISIBLE, waveform.getVisibility());
        // 0.10 s times 44100 Hz gives a selection start of frame 4410.
        assertEquals(4410, waveform.getSelection().getStart());
    }

    @Test
    public void reattachedCutterOpensTheFileBrowserFromItsWelcomeButton() {
        toolbarItem(TOOLS).performClick();
        toolbarItem(DIRECT_CUT).performClick();
        DirectCutter cutter = (DirectCutter) StringDecoder.dialogScreen();
        cutter.attach(MainController.getInstance());
        // The welcome button is there before any file is loaded; after re-attaching it must still
        // open the browser.
        cutter.getContentView().findViewById(R.id.directcutter_btn_welcome).performClick();
        // The message prints the screen that is actually on top if the check fails.
        assertTrue(String.valueOf(StringDecoder.dialogScreen()), StringDecoder.dialogScreen() instanceof FileOpenPanel);
    }

    @Test
    public void typedMarkerIsAddedAfterAMarkerAtTheStart() {
        openCutter(wav("cut.wav"));
        // Opens the markers edit footer, where the name and time code of the new marker are typed.
        activity.findViewById(R.id.directcutter_btn_addmarker).performClick();
        ((TextView) footer().findViewById(R.id.footer_markersedit_et_setname)).setText("b");
        ((TextView) footer().findViewById(R.id.footer_markersedit_et_timecode)).setText("00:00:00.50");
        ((TextView) footer().findViewById(R.id.footer_markersedit_et_timecode)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Index 2 is the OK button of the toolbar shown with the marker footer.
        toolbarItem(2).performClick(); // OK
        Marker[] markers = (Marker[]) ((MarkersList) activity.findViewById(R.id.directcutter_ml_markers))
                .getMarkers().toArray(new Marker[0]);
        assertEquals(2, markers.length);
        // The marker at frame 0 is there before the typed one; the test expects it to sort first.
        assertEquals(0, markers[0].getPosition());
        // 0.50 s at 44.1 kHz is frame 22050.
        assertEquals(22050, markers[1].getPosition());
        assertEquals("b", markers[1].getLabel());
        // Index 4 on the cutter's toolbar is enabled once there are markers to split at.
        assertTrue(toolbarItem(4).isEnabled()); // export one file per marker
    }
}
