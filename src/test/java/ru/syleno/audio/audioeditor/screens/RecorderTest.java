package ru.syleno.audio.audioeditor.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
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
import ru.syleno.audio.audioeditor.controls.Timecode;
import ru.syleno.audio.audioeditor.encoders.WavResampleWriter;
import ru.syleno.audio.audioeditor.recording.Recorder;
import ru.syleno.audio.audioeditor.lang.Permission;
import ru.syleno.audio.audioeditor.recording.RecorderListener;
import ru.syleno.audio.audioeditor.util.StringDecoder;

/** Microphone recording (Robolectric's AudioRecord gives a constant signal) into WAV files. */
@RunWith(RobolectricTestRunner.class)
public class RecorderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final CountDownLatch finished = new CountDownLatch(1);
    private final List<String> saved = new ArrayList<>();

    @After
    public void clearMicrophone() {
        ShadowAudioRecord.clearSource();
    }

    private Recorder record(File out, Timecode split) {
        // Every 16-bit sample reads 0x4000 = 16384, half of full scale.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offset, int size, boolean isBlocking) {
                for (int i = 0; i < size; i++) {
                    audioData[offset + i] = (byte) (i % 2 == 0 ? 0x00 : 0x40);
                }
                return size;
            }
        });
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
        recorder.setStopTime(new Timecode(50L)); // 0.50 s = 4000 frames at 8 kHz
        recorder.start();
        assertTrue(finished.await(10, TimeUnit.SECONDS));
        assertEquals(4000 * 2, dataSize(out));
        assertEquals(50, recorder.getLevels()[0]);
        assertEquals(50, recorder.getLevels()[1]);
        assertEquals(out.getPath(), recorder.getFilePath());
    }

    @Test
    public void autoSplitSavesEachPartUnderItsOwnName() throws Exception {
        File out = new File(tmp.getRoot(), "rec.wav");
        Recorder recorder = record(out, new Timecode(25L)); // parts of 0.25 s
        assertTrue(recorder.prepare());
        recorder.setStopTime(new Timecode(60L));
        recorder.start();
        assertTrue(finished.await(10, TimeUnit.SECONDS));
        File second = new File(tmp.getRoot(), "rec_1.wav");
        File third = new File(tmp.getRoot(), "rec_2.wav");
        assertEquals(2, saved.size());
        assertEquals(out.getPath(), saved.get(0));
        assertEquals(second.getPath(), saved.get(1));
        assertEquals(2000 * 2, dataSize(out));
        assertEquals(third.getPath(), recorder.getFilePath());
        assertTrue(dataSize(third) > 0);
    }

    @Test
    public void recordButtonWithStorageDeniedShowsErrorOnTheEditor() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup toolbar = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.lt_toolbar)).getChildAt(0);
        ((ViewGroup) toolbar.getChildAt(0)).getChildAt(3).performClick(); // record, main toolbar
        activity.onRequestPermissionsResult(Permission.READ_EXTERNAL_STORAGE.ordinal(),
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        ViewGroup footer = (ViewGroup) activity.findViewById(R.id.lt_footer);
        assertNotNull(footer.getChildAt(0).findViewById(R.id.footer_msgbox_message));
        assertEquals(StringDecoder.mainScreen(), StringDecoder.dialogScreen());
    }
}
