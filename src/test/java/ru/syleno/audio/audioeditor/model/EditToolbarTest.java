/*
 * Runs the whole program under Robolectric and presses its toolbar buttons by position. item(n)
 * reaches into the toolbar layout, edit() opens the edit sub-toolbar and presses a job, and
 * settle() drains the main looper and waits for the editor to come back. Each test fills the clip
 * with a known ramp, sets or clears the model's selection, then compares samples() with expected
 * arrays built from range and concat. assertUndoRedo walks one undo and one redo, checking both
 * the samples and the enabled state of the two buttons.
 */
package ru.syleno.audio.audioeditor.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import ru.syleno.audio.audioeditor.Waits;
import ru.syleno.audio.audioeditor.MainActivity;
import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.Views;
import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.actions.EditorPanel;
import ru.syleno.audio.audioeditor.controls.graph.PeakEditor;
import ru.syleno.audio.audioeditor.lang.AudioSource;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.TimeRange;
import ru.syleno.audio.audioeditor.lang.TrackModel;
import ru.syleno.audio.audioeditor.util.StringDecoder;

/**
 * The edit sub-toolbar's jobs (crop, delete, copy/paste, reverse) and undo/redo of the main
 * toolbar, pressed in the running program on a clip of known samples.
 */
@RunWith(RobolectricTestRunner.class)
public class EditToolbarTest {

    // Places on the main toolbar and on the edit sub-toolbar (spacers count), as EditorPanel adds them.
    private static final int EDIT = 8;
    /**
     * UNDO and REDO index the main toolbar, and the constants after them index the sub-toolbar, so
     * the same number means a different button depending on which toolbar is showing.
     */
    private static final int UNDO = 10;
    private static final int REDO = 11;
    private static final int EXIT = 0;
    private static final int CUT = 2;
    private static final int COPY = 3;
    private static final int PASTE = 4;
    private static final int DELETE = 5;
    private static final int REVERSE = 9;

    private MainActivity activity;
    private TrackModel model;
    private AudioSource clip;

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        model = MainController.getInstance().getToolbarController();
        clip = model.getClip();
        fill(100);
    }

    /** Channel 0 holds 0..n-1 and channel 1 its negation. */
    private void fill(int n) throws Exception {
        // reset sizes the clip to n frames, and the buffer written below carries the same count.
        clip.reset(44100, 16, 2, n);
        AudioBuffer b = new AudioBuffer(2, 16, n, 44100);
        for (int i = 0; i < n; i++) {
            // The modulo keeps long clips inside the 16-bit range; for n = 100 the ramp is just
            // 0..99.
            b.setSample(0, i, i % 30000);
            b.setSample(1, i, -(i % 30000));
        }
        clip.write(b, 0);
        // Lets the editor take up the clip's new content and length before anything is pressed.
        Views.editor().reapplyState();
    }

    private View item(int n) {
        // The first child of lt_toolbar is the toolbar, and its first child holds the buttons;
        // whichever toolbar is current is the one being indexed.
        View toolbar = ((ViewGroup) activity.findViewById(R.id.lt_toolbar)).getChildAt(0);
        return ((ViewGroup) ((ViewGroup) toolbar).getChildAt(0)).getChildAt(n);
    }

    /** Presses a button of the edit sub-toolbar and waits for the job and the redrawing after it. */
    private void edit(int button) throws Exception {
        // Once EDIT is pressed the same layout holds the sub-toolbar, so the second item() call
        // indexes sub-toolbar buttons.
        item(EDIT).performClick();
        item(button).performClick();
        settle();
    }

    private void press(int button) throws Exception {
        item(button).performClick();
        settle();
    }

    /** Runs posted work until the editor is back on view. */
    private void settle() throws Exception {
        ShadowLooper.idleMainLooper();
        // Edits run off the main thread and end by putting the editor back on the dialog screen;
        // 50 is passed as the wait's limit.
        Waits.waitFor(() -> StringDecoder.dialogScreen() == Views.editor(), 50);
        assertTrue("the editor did not come back", StringDecoder.dialogScreen() == Views.editor());
    }

    /** Channel 0 of the clip (channel 1 checked to mirror it). */
    private int[] samples() {
        AudioBuffer b = clip.read(null);
        int[] out = new int[b.getLength()];
        for (int i = 0; i < out.length; i++) {
            out[i] = b.getSample(0, i);
            assertEquals(-out[i], b.getSample(1, i));
        }
        return out;
    }

    private static int[] range(int from, int to) {
        // Counts up or down and leaves out the end: range(19, 9) gives 19, 18, ..., 10, and
        // range(30, 60) gives 30..59.
        int[] out = new int[Math.abs(to - from)];
        for (int i = 0; i < out.length; i++) out[i] = from < to ? from + i : from - i;
        return out;
    }

    /**
     * concat(range(0, 2), range(5, 7)) gives 0, 1, 5, 6.
     */
    private static int[] concat(int[]... parts) {
        int n = 0;
        for (int[] p : parts) n += p.length;
        int[] out = new int[n];
        n = 0;
        for (int[] p : parts) {
            System.arraycopy(p, 0, out, n, p.length);
            n += p.length;
        }
        return out;
    }

    /** Undo brings back the clip before the edit, redo the clip after it; the buttons follow. */
    private void assertUndoRedo(int[] before, int[] after) throws Exception {
        // After exactly one edit, undo is enabled and redo is not; undo swaps the two, and redo
        // swaps them back.
        assertTrue(item(UNDO).isEnabled());
        assertFalse(item(REDO).isEnabled());
        press(UNDO);
        assertArrayEquals(before, samples());
        assertFalse(item(UNDO).isEnabled());
        assertTrue(item(REDO).isEnabled());
        press(REDO);
        assertArrayEquals(after, samples());
        assertTrue(item(UNDO).isEnabled());
        assertFalse(item(REDO).isEnabled());
    }

    @Test
    public void cropKeepsTheSelection() throws Exception {
        // The selection's ends are inclusive: 30..59 is 30 frames, which crop keeps, as range(30,
        // 60) shows.
        model.setSelection(new TimeRange(30, 59));
        edit(CUT);
        assertArrayEquals(range(30, 60), samples());
        assertUndoRedo(range(0, 100), range(30, 60));
    }

    @Test
    public void deleteRemovesTheSelection() throws Exception {
        // Snapshot of the timer threads alive before the job starts, compared once the job is
        // done.
        Set<Thread> timers = timers();
        model.setSelection(new TimeRange(20, 39));
        edit(DELETE);
        // Frames 20..39 are gone, leaving 0..19 followed by 40..99, 80 frames in all.
        int[] after = concat(range(0, 20), range(40, 100));
        assertArrayEquals(after, samples());
        // Waits until no timer thread is left that was not in the snapshot.
        Waits.waitFor(() -> timers.containsAll(timers()), 20);
        assertEquals(timers, timers()); // the thread that watched the job's progress has ended with it
        assertUndoRedo(range(0, 100), after);
    }

    /** The live threads of timers (java.util.Timer names them so). */
    private static Set<Thread> timers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
    }

    @Test
    public void copiedSelectionIsPastedAtTheCursor() throws Exception {
        model.setSelection(new TimeRange(10, 14));
        item(EDIT).performClick();
        item(COPY).performClick();
        ((PeakEditor) Views.editor().getContentView()).setEndMarker(50);
        item(PASTE).performClick();
        settle();
        // 50 + 5 + 50 = 105 frames.
        int[] after = concat(range(0, 50), range(10, 15), range(50, 100));
        assertArrayEquals(after, samples());
        assertUndoRedo(range(0, 100), after);
    }

    @Test
    public void reverseTurnsTheSelectionRound() throws Exception {
        model.setSelection(new TimeRange(10, 19));
        edit(REVERSE);
        // Frames 10..19 now run 19 down to 10, and everything around them is unchanged.
        int[] after = concat(range(0, 10), range(19, 9), range(20, 100));
        assertArrayEquals(after, samples());
        assertUndoRedo(range(0, 100), after);
    }

    @Test
    public void reverseWithoutSelectionTurnsTheWholeClipRoundChunkByChunk() throws Exception {
        // Longer than two of ReverseEffect's chunks (4 x 16384 frames), odd: the middle stays.
        int n = 2 * 65536 + 4001;
        fill(n);
        model.clearSelection();
        edit(REVERSE);
        int[] s = samples();
        for (int i = 0; i < n; i++) {
            // Frame i must hold what frame n-1-i held, with the same modulo that fill used.
            if (s[i] != (n - 1 - i) % 30000) {
                throw new AssertionError("frame " + i + ": " + s[i]);
            }
        }
    }

    @Test
    public void cancellingTheCropPutsTheClipBack() throws Exception {
        model.setSelection(new TimeRange(30, 59));
        item(EDIT).performClick();
        item(CUT).performClick();
        // Waits up to 50 x 20 ms for the crop to shrink the clip to 30 frames, so that stop is
        // pressed after the clip has already changed.
        for (int i = 0; i < 50 && clip.getLength() != 30; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(50);
        ViewGroup progress = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.lt_footer)).getChildAt(0);
        // The footer's first child is the progress panel, and its second child is the stop button.
        progress.getChildAt(1).performClick(); // stop
        Thread.sleep(400); // the task monitor's next poll reports the stop
        settle();
        // Even though the clip had already shrunk, stopping must restore all 100 original frames.
        assertArrayEquals(range(0, 100), samples());
    }

    @Test
    public void tooShortSelectionsAreRefused() throws Exception {
        model.setSelection(new TimeRange(20, 29)); // 10 frames: crop needs more
        item(EDIT).performClick();
        item(CUT).performClick();
        // The refusal shows up as a message box in the footer, and the clip and journal stay
        // untouched.
        assertNotNull(((ViewGroup) activity.findViewById(R.id.lt_footer)).getChildAt(0).findViewById(R.id.footer_msgbox_message));
        assertArrayEquals(range(0, 100), samples());
        assertFalse(model.getUndoHistory().canUndo());
    }

    @Test
    public void deleteAndCopyWithoutSelectionDoNothing() throws Exception {
        model.clearSelection();
        item(EDIT).performClick();
        item(DELETE).performClick();
        item(COPY).performClick();
        // With no selection neither job starts, so the editor stays on screen and nothing is
        // recorded.
        assertEquals(Views.editor(), StringDecoder.dialogScreen());
        assertArrayEquals(range(0, 100), samples());
        assertFalse(model.getUndoHistory().canUndo());
    }

    @Test
    public void undoAndRedoWithNothingRecordedChangeNothing() throws Exception {
        // With nothing recorded, undo is disabled; pressing undo and redo anyway must leave the
        // clip as it was.
        assertFalse(item(UNDO).isEnabled());
        press(UNDO);
        press(REDO);
        assertArrayEquals(range(0, 100), samples());
    }
}
