/*
 * Tests of microphone recording in two groups. record() builds a Recorder writing WAV at 8 kHz,
 * mono, 16 bits; those tests start it and wait on the finished latch. The screen tests open the
 * recorder from the main toolbar and record by pressing the record button twice. They then check
 * the .opus files in the first storage and the recent list. Both groups read from the same fake
 * AudioRecord source, which sleeps in real time only for the screen tests. clearMicrophone runs
 * after every test.
 */
package ru.syleno.audio.audioeditor.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import ru.syleno.audio.audioeditor.MainActivity;
import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.Waits;
import ru.syleno.audio.audioeditor.controls.actions.EditorPanel;
import ru.syleno.audio.audioeditor.controls.actions.RecorderScreen;
import ru.syleno.audio.audioeditor.controls.std.MyCheckBox;
import ru.syleno.audio.audioeditor.controls.std.TimeCodeEditText;
import ru.syleno.audio.audioeditor.controls.tools.filexplorers.DetailListView;
import ru.syleno.audio.audioeditor.decode.AudioDecoder;
import ru.syleno.audio.audioeditor.controls.Timecode;
import ru.syleno.audio.audioeditor.encoders.WavResampleWriter;
import ru.syleno.audio.audioeditor.recording.Recorder;
import ru.syleno.audio.audioeditor.lang.FileTaskController;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.Permission;
import ru.syleno.audio.audioeditor.recording.RecorderListener;
import ru.syleno.audio.audioeditor.util.StringDecoder;

/** Microphone recording (Robolectric's AudioRecord fed a constant signal): the Recorder itself, and the recorder screen's jobs. */
@RunWith(RobolectricTestRunner.class)
public class RecorderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Counted down once by the recorder's onFinished; JUnit builds a new test object per test, so
     * each test starts from a count of one.
     */
    private final CountDownLatch finished = new CountDownLatch(1);
    /**
     * Paths reported through onFileSaved, in the order the parts were closed.
     */
    private final List<String> saved = new ArrayList<>();

    private MainActivity activity;

    @After
    public void clearMicrophone() throws Exception {
        // Background work ends before the source is cleared, so no recording thread is left
        // reading from it.
        Waits.settle();
        ShadowAudioRecord.clearSource();
    }

    /** Every 16-bit sample reads 0x4000 = 16384, half of full scale; pause as long as the bytes last at 44.1 kHz stereo. */
    private static void microphone(boolean realTime) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offset, int size, boolean isBlocking) {
                for (int i = 0; i < size; i++) {
                    // Bytes alternate low 0x00, high 0x40, which gives the little-endian 16-bit
                    // value 0x4000 in every sample.
                    audioData[offset + i] = (byte) (i % 2 == 0 ? 0x00 : 0x40);
                }
                try {
                    // 44100 frames times 2 channels times 2 bytes is 176400 bytes a second, about
                    // 176 bytes per millisecond; for example 3528 bytes sleep 20 ms.
                    Thread.sleep(realTime ? size / 176 : 0);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that sleep cleared, so the reading thread can
                    // still see it.
                    Thread.currentThread().interrupt();
                }
                // Every request is filled in full, so reads never come up short.
                return size;
            }
        });
    }

    private Recorder record(File out, Timecode split) {
        microphone(false);
        // The split form takes the part length and the "_" separator that the split test expects
        // in the names of the later parts.
        Recorder recorder = split == null
                ? new Recorder(out.getPath(), new WavResampleWriter(), 8000, 1, 16)
                : new Recorder(out.getPath(), new WavResampleWriter(), 8000, 1, 16, split, "_");
        recorder.setListener(new RecorderListener() {
            @Override
            public void onFinished() {
                finished.countDown();
            }

            @Override
            public void onFileSaved(String path) {
                saved.add(path);
            }
        });
        return recorder;
    }

    private static int dataSize(File wav) throws Exception {
        try (RandomAccessFile f = new RandomAccessFile(wav, "r")) {
            f.seek(40);
            return Integer.reverseBytes(f.readInt());
        }
    }

    @Test
    public void autoStopEndsRecordingWithExactLength() throws Exception {
        File out = new File(tmp.getRoot(), "rec.wav");
        Recorder recorder = record(out, null);
        assertTrue(recorder.prepare());
        // 50 hundredths of a second at 8 kHz; mono 16-bit frames take 2 bytes, hence 8000 data
        // bytes below.
        recorder.setStopTime(new Timecode(50L)); // 0.50 s = 4000 frames at 8 kHz
        recorder.start();
        assertTrue(finished.await(10, TimeUnit.SECONDS));
        assertEquals(4000 * 2, dataSize(out));
        // 16384 is half of 32768, so both level entries read 50.
        assertEquals(50, recorder.getLevels()[0]);
        assertEquals(50, recorder.getLevels()[1]);
        assertEquals(out.getPath(), recorder.getFilePath());
    }

    @Test
    public void autoSplitSavesEachPartUnderItsOwnName() throws Exception {
        File out = new File(tmp.getRoot(), "rec.wav");
        // 0.25 s is 2000 frames, and the stop at 0.60 s comes after 4800 frames: two full parts
        // and a third of 800 frames.
        Recorder recorder = record(out, new Timecode(25L)); // parts of 0.25 s
        assertTrue(recorder.prepare());
        recorder.setStopTime(new Timecode(60L));
        recorder.start();
        assertTrue(finished.await(10, TimeUnit.SECONDS));
        File second = new File(tmp.getRoot(), "rec_1.wav");
        File third = new File(tmp.getRoot(), "rec_2.wav");
        // Only the two parts closed by a split are reported as saved; the last part is the
        // recorder's current file when it stops.
        assertEquals(2, saved.size());
        assertEquals(out.getPath(), saved.get(0));
        assertEquals(second.getPath(), saved.get(1));
        // The first part keeps the original name and holds 2000 frames of 2 bytes.
        assertEquals(2000 * 2, dataSize(out));
        assertEquals(third.getPath(), recorder.getFilePath());
        assertTrue(dataSize(third) > 0);
    }

    @Test
    public void recordButtonWithStorageDeniedShowsErrorOnTheEditor() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup toolbar = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.lt_toolbar)).getChildAt(0);
        ((ViewGroup) toolbar.getChildAt(0)).getChildAt(3).performClick(); // record, main toolbar
        // Feeds the activity a denial for the request code it uses for reading storage, as the
        // system would after the user declined.
        activity.onRequestPermissionsResult(Permission.READ_EXTERNAL_STORAGE.ordinal(),
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        ViewGroup footer = (ViewGroup) activity.findViewById(R.id.lt_footer);
        assertNotNull(footer.getChildAt(0).findViewById(R.id.footer_msgbox_message));
        // No screen was opened: the main screen is still the one on top.
        assertEquals(StringDecoder.mainScreen(), StringDecoder.dialogScreen());
    }

    /** Opens the recorder from the main toolbar with every permission granted. */
    private void openRecorder() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainController.getInstance().resetToMainScreen();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // All settings keys are hidden (""), so every screen shares one stored value, and SenderPage has
        // left its folder path there. The recorder reads that value as its quality index, its folder
        // (encoded "0" = the first storage) and its auto-stop/split times: eleven zeros are the
        // index 0, folder "0" and 00:00:00.00 at once, so that the screen opens.
        MainController.getInstance().getSettingsStore().setValue(new WavResampleWriter(), "", "00000000000");
        microphone(true);
        for (File old : recordings()) {
            // Old .opus files are removed so that recordings() returns only this test's files.
            old.delete(); // the storage roots are kept for the whole JVM: an earlier test's recordings
        }
        toolbar().getChildAt(3).performClick(); // record, main toolbar
        assertTrue(StringDecoder.dialogScreen() instanceof RecorderScreen);
    }

    private ViewGroup toolbar() {
        // lt_toolbar holds the toolbar, whose first child holds the row of buttons.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.lt_toolbar)).getChildAt(0)).getChildAt(0);
    }

    private View recordButton() {
        return activity.findViewById(R.id.recorder_ppb);
    }

    private DetailListView recent() {
        return (DetailListView) activity.findViewById(R.id.recorder_dlv_recent);
    }

    /** The recordings in the recorder's folder (the first storage, "0"), by name = by time. */
    private static File[] recordings() {
        // decodePath turns "0" into the first storage's folder, the one the recorder saves into.
        File[] files = new File(FileTaskController.decodePath("0")).listFiles((dir, name) -> name.endsWith(".opus"));
        // The names are fixed-width digits, so sorting by name puts the newest recording last.
        Arrays.sort(files);
        return files;
    }

    /** The first button of the message box on the footer (OK / Yes). */
    private void confirm() {
        ViewGroup footer = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.lt_footer)).getChildAt(0);
        ((ViewGroup) footer.findViewById(R.id.footer_msgbox_buttons_layout)).getChildAt(0).performClick();
    }

    /** Records for about tenths tenths of a second with the screen's record button. */
    private File recordFromScreen(int tenths) throws Exception {
        recordButton().performClick();
        // Lets the looper and the recording run for that many tenths before the second press stops
        // it.
        Waits.idle(tenths);
        recordButton().performClick(); // stop
        File[] files = recordings();
        // The newest file is the recording just made.
        return files[files.length - 1];
    }

    @Test
    public void recordAndStopWritesTheFileIntoTheLocationAndListsIt() throws Exception {
        openRecorder();
        File file = recordFromScreen(5);
        // every format name is hidden, so the encoder registry gives the Opus encoder for every preset
        assertTrue(file.getName().matches("\\d{8}_\\d{6}\\.opus"));
        assertTrue(AudioDecoder.getFileInfo(file.getPath()).duration > 0);
        assertEquals(1, recent().getChildCount());
        String row = ((android.widget.TextView) recent().getChildAt(0)).getText().toString();
        assertTrue(row, row.startsWith(file.getName()));
        // (?s) lets .* span line breaks in the row; it must show "/48.0 " for the rate and a size
        // with two decimals after "(".
        assertTrue(row, row.matches("(?s).*/48\\.0 .*\\(\\d+\\.\\d\\d .*")); // its rate in kHz, its size in MB
    }

    @Test
    public void recentRecordingOpensInTheEditor() throws Exception {
        openRecorder();
        File file = recordFromScreen(5);
        long length = AudioDecoder.getFileInfo(file.getPath()).duration;
        // Selects the entry so that the toolbar's open button (index 2) acts on it.
        recent().getChildAt(0).performClick();
        toolbar().getChildAt(2).performClick(); // open
        // Waits until the editor is on top and the clip has the recording's length.
        Waits.waitFor(() -> MainController.getInstance().getToolbarController().getClip().getLength() == length
                && StringDecoder.dialogScreen() instanceof EditorPanel, 100);
        assertEquals(length, MainController.getInstance().getToolbarController().getClip().getLength());
    }

    @Test
    public void deleteRemovesTheFileAndItsEntry() throws Exception {
        openRecorder();
        File first = recordFromScreen(3), second = recordFromScreen(3);
        assertEquals(2, recent().getChildCount());
        for (File file : new File[]{first, second}) {
            // Row 0 each time: the removed entry leaves the list, so the next file moves up to the
            // top.
            recent().getChildAt(0).performClick();
            toolbar().getChildAt(4).performClick(); // remove
            confirm(); // yes
            assertFalse(file.exists());
        }
        assertEquals(0, recent().getChildCount());
    }

    @Test
    public void autoStopEndsTheRecordingByItself() throws Exception {
        openRecorder();
        ((MyCheckBox) activity.findViewById(R.id.recorder_cb_autostop)).performClick();
        TimeCodeEditText time = (TimeCodeEditText) activity.findViewById(R.id.recorder_et_autostop);
        time.setText("00:00:00.50");
        // DONE applies the typed time to the screen.
        time.onEditorAction(time, EditorInfo.IME_ACTION_DONE, null);
        recordButton().performClick();
        // Only one press: the recording must end on its own and then appear in the list.
        Waits.waitFor(() -> recent().getChildCount() == 1, 50);
        assertEquals(1, recent().getChildCount());
        File file = recordings()[0];
        // 0.5 s at 48 kHz is 24000 frames, with a tolerance of 960 frames, which is 20 ms at 48
        // kHz.
        assertEquals(0.5 * 48000, AudioDecoder.getFileInfo(file.getPath()).duration, 960);
    }

    @Test
    public void microphoneDeniedShowsErrorAndOkLetsTheNextPressRecord() throws Exception {
        openRecorder();
        // With the microphone denied, the next press asks for it; the denial is then delivered by
        // hand with USE_MIC's request code.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        recordButton().performClick();
        activity.onRequestPermissionsResult(Permission.USE_MIC.ordinal(),
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        // OK closes the error; the recordings count shows no file was started.
        confirm(); // ok
        assertEquals(0, recordings().length);
        // Once the permission is granted again, the next press must record normally.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        recordFromScreen(3);
        assertEquals(1, recent().getChildCount());
    }
}
