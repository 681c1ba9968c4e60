/*
 * Builds a TrackModel directly in a temp folder, with no activity, and gives it a 100-frame stereo
 * clip whose channel 0 counts 0..99 while channel 1 holds the negation. The tests drive the undo
 * journal, the model's cache and the clip's waveform loader by hand. They then read the clip back
 * through samples(), which also checks that the channels still mirror each other.
 */
package ru.syleno.audio.audioeditor.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.lang.AudioSource;
import ru.syleno.audio.audioeditor.lang.ProcessResult;
import ru.syleno.audio.audioeditor.lang.TimeRange;
import ru.syleno.audio.audioeditor.lang.TrackJournal;
import ru.syleno.audio.audioeditor.lang.TrackModel;
import ru.syleno.audio.audioeditor.lang.WaveformLoader;

/**
 * Rules of the document's journal and edit session that the toolbar tests (EditToolbarTest) don't
 * reach: a new edit drops the redo steps, a cancelled effect's session is rolled back, peaks follow
 * the edited clip.
 */
@RunWith(RobolectricTestRunner.class)
public class EditOperationsTest {

    private File dir;
    private TrackModel model;
    private AudioSource clip;
    private TrackJournal journal;

    @Before
    public void setUp() throws Exception {
        dir = Files.createTempDirectory("model").toFile();
        // The first argument is null; the three paths keep the model's cache, journal and data
        // apart under the temp folder.
        model = new TrackModel(null, new File(dir, "cache").getPath(), new File(dir, "journal").getPath(),
                new File(dir, "data").getPath());
        clip = model.getClip();
        clip.reset(44100, 16, 2, 100);
        AudioBuffer b = new AudioBuffer(2, 16, 100, 44100);
        for (int i = 0; i < 100; i++) {
            b.setSample(0, i, i);
            b.setSample(1, i, -i);
        }
        clip.write(b, 0);
        journal = model.getUndoHistory();
    }

    @After
    public void tearDown() {
        // Closes the clip after each test so that each new model starts from its own files.
        clip.close();
    }

    /** Channel 0 of the clip. */
    private int[] samples() {
        AudioBuffer b = clip.read(null);
        int[] out = new int[b.getLength()];
        for (int i = 0; i < out.length; i++) {
            out[i] = b.getSample(0, i);
            // This mirror check catches any edit that treated the two channels differently.
            if (b.getSample(1, i) != -out[i]) {
                throw new AssertionError("channels differ at " + i);
            }
        }
        return out;
    }

    /**
     * The end is excluded: range(0, 3) gives 0, 1, 2.
     */
    private static int[] range(int from, int to) {
        int[] out = new int[to - from];
        for (int i = 0; i < out.length; i++) out[i] = from + i;
        return out;
    }

    @Test
    public void peaksFollowTheEditedClip() throws Exception {
        // EditorPanel.startExport regenerates the clip's peaks after every edit.
        WaveformLoader loader = clip.getLoader();
        loader.generate();
        // Before any selection, the first peak block has a channel 0 maximum of 99 and a channel 1
        // minimum of -99.
        assertEquals(99, loader.getMax(0, 0));
        assertEquals(-99, loader.getMin(1, 0));
        clip.setSelection(new TimeRange(50, 99));
        loader.generate();
        // After the selection is set to frames 50..99 and the peaks are generated again, the first
        // block's extremes become 49 and -49.
        assertEquals(49, loader.getMax(0, 0));
        assertEquals(-49, loader.getMin(1, 0));
    }

    @Test
    public void newEditDropsTheRedoSteps() throws Exception {
        journal.record(new ProcessResult(new TimeRange(0, 9), new TimeRange(0, 0)));
        clip.setSelection(new TimeRange(0, 9));
        // Undoing the first recorded edit leaves it as a redo step, which the next record has to
        // drop.
        journal.undo();
        journal.record(new ProcessResult(new TimeRange(90, 99), new TimeRange(90, 90)));
        clip.setSelection(new TimeRange(90, 99));
        assertFalse(journal.canRedo());
        journal.undo();
        // Undoing the second edit brings back all 100 frames; the first edit was already undone,
        // so nothing is left to undo.
        assertArrayEquals(range(0, 100), samples());
        assertFalse(journal.canUndo());
    }

    @Test
    public void cancelledEffectIsRolledBackAndCannotBeRedone() throws Exception {
        // EffectClickListener / JoinRunnable: store, the effect writes, the user cancels.
        model.getCache().store(new ProcessResult(new TimeRange(0, 49), new TimeRange(0, 49)));
        AudioBuffer silence = new AudioBuffer(2, 16, 50, 44100);
        // Fifty frames of silence overwrite frames 0..49, the range the cache stored just before.
        clip.write(silence, 0);
        model.getCache().rollback();
        assertArrayEquals(range(0, 100), samples());
        // The rolled-back session never reaches the journal, so it leaves neither an undo nor a
        // redo step.
        assertFalse(journal.canUndo());
        assertFalse(journal.canRedo());
    }
}
