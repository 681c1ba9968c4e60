/*
 * Robolectric tests of the editor's zoom, position, selection and playback screens, driven through
 * the toolbar shown in lt_toolbar and the footer's views. Before each test the main screen is
 * restored and a 10 s silent mono clip is loaded: 80000 frames at 8000 Hz, last frame 79999.
 * Positions, selections and scales are read back from the editor, the TrackModel and the
 * PeakEditor, and typed times convert at 8000 samples per second. item() indexes whichever toolbar
 * is showing, so each group of constants belongs to one screen, and Waits.settle runs after each
 * test so that playback ends before the next one.
 */
package ru.syleno.audio.audioeditor.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.syleno.audio.audioeditor.Views;
import ru.syleno.audio.audioeditor.MainActivity;
import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.Waits;
import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.actions.EditorPanel;
import ru.syleno.audio.audioeditor.controls.graph.PeakEditor;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.Marker;
import ru.syleno.audio.audioeditor.lang.PlayState;
import ru.syleno.audio.audioeditor.lang.SpectrumSource;
import ru.syleno.audio.audioeditor.lang.TimeRange;
import ru.syleno.audio.audioeditor.lang.TrackModel;

/** Zoom, go to a position, typed selections and playback of the editor, pressed in the running program. */
@RunWith(RobolectricTestRunner.class)
public class ViewJobsTest {

    // Places on the toolbars (spacers count), as EditorPanel adds them.
    private static final int SCALES = 27, ZOOM_IN = 2, ZOOM_OUT = 3, MS = 6, S = 7, FIT_SEL = 9, FIT_ALL = 10;
    /**
     * Indices on the go-to toolbar, opened by touching the length timecode.
     */
    private static final int TO_START = 2, PREV = 3, SEL_START = 4, SEL_END = 5, NEXT = 6, TO_END = 7;
    /**
     * Index on the toolbar shown while playing.
     */
    private static final int LOOP = 3;

    private MainActivity activity;
    private TrackModel model;

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainController.getInstance().resetToMainScreen();
        model = MainController.getInstance().getToolbarController();
        model.getClip().reset(8000, 16, 1, 80000); // 10 s of silence at 8 kHz
        model.getClip().write(new AudioBuffer(1, 16, 80000, 8000), 0);
        Views.editor().reapplyState();
    }

    @After
    public void settle() throws Exception {
        Waits.settle();
    }

    private PeakEditor wave() {
        return (PeakEditor) Views.editor().getContentView();
    }

    private View footer() {
        return Views.footer(activity);
    }

    private View toolbar() {
        return ((ViewGroup) activity.findViewById(R.id.lt_toolbar)).getChildAt(0);
    }

    private View item(int n) {
        return ((ViewGroup) ((ViewGroup) toolbar()).getChildAt(0)).getChildAt(n);
    }

    private void click(int id) {
        footer().findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) footer().findViewById(id)).getText().toString();
    }

    private void type(int editId, String text) {
        TextView edit = (TextView) footer().findViewById(editId);
        edit.setText(text);
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void zoomStepsFixedScalesAndFits() {
        item(SCALES).performClick();
        // Two zoom-out steps from the starting scale reach 100, and one zoom-in goes back to 10.
        item(ZOOM_OUT).performClick();
        item(ZOOM_OUT).performClick();
        assertEquals(100, wave().getScale());
        item(ZOOM_IN).performClick();
        assertEquals(10, wave().getScale());
        item(MS).performClick();
        // The scale counts samples per pixel, so one second per pixel is 8000.
        assertEquals(8, wave().getScale()); // 1 ms per pixel at 8 kHz
        item(S).performClick();
        assertEquals(8000, wave().getScale());
        // With no selection, fitting to the selection leaves the scale as it was.
        item(FIT_SEL).performClick(); // no selection: nothing happens
        assertEquals(8000, wave().getScale());
        // The selection spans exactly 100 samples per pixel across the view. With a width of 500
        // it would run from 8000 to 57999, so fitting it gives scale 100 and scrolls to 8000.
        model.setSelection(new TimeRange(8000, 8000 + 100 * wave().getWidth() - 1));
        item(FIT_SEL).performClick();
        assertEquals(100, wave().getScale());
        assertEquals(8000, wave().getScrollPosition());
        item(FIT_ALL).performClick();
        // Integer division, so the whole clip fits at 80000 / width samples per pixel, scrolled
        // back to 0.
        assertEquals(80000 / wave().getWidth(), wave().getScale());
        assertEquals(0, wave().getScrollPosition());
    }

    @Test
    public void goToEndStartSelectionBoundsAndMarkers() {
        click(R.id.footer_normal_tv_timecodes_length);
        // Both marker buttons start disabled while the clip has no markers.
        assertFalse(item(PREV).isEnabled() || item(NEXT).isEnabled()); // no markers yet
        model.setSelection(new TimeRange(3000, 6999));
        model.addMarker(new Marker(1000, "a"));
        model.addMarker(new Marker(5000, "b"));
        // Leaves and reopens the go-to screen, so the buttons are checked again with the selection
        // and both markers in place.
        item(0).performClick();
        click(R.id.footer_normal_tv_timecodes_length);
        item(TO_END).performClick();
        // The end is the last frame, 80000 - 1.
        assertEquals(79999, Views.editor().getPosition());
        item(SEL_START).performClick();
        assertEquals(3000, Views.editor().getPosition());
        item(NEXT).performClick();
        assertEquals(5000, Views.editor().getPosition());
        // No marker lies after 5000, so the position stays where it is.
        item(NEXT).performClick(); // none after: stays
        assertEquals(5000, Views.editor().getPosition());
        item(SEL_END).performClick();
        // The selection end, 6999, shows in the footer's sample field.
        assertEquals("6999", text(R.id.footer_finepos_et_sample));
        // From 6999 the previous marker is b at 5000.
        item(PREV).performClick();
        assertEquals(5000, Views.editor().getPosition());
        item(TO_START).performClick();
        assertEquals(0, Views.editor().getPosition());
    }

    @Test
    public void typedTimeMovesCursorUpToTheEnd() {
        click(R.id.footer_normal_tv_timecodes_length);
        type(R.id.footer_finepos_tc_time, "00:00:01.50");
        // 1.50 s × 8000 = 12000, and the sample field follows the typed time.
        assertEquals(12000, Views.editor().getPosition());
        assertEquals("12000", text(R.id.footer_finepos_et_sample));
        type(R.id.footer_finepos_tc_time, "00:01:00.00");
        // 60 s is past the 10 s clip, so the cursor stops at the last frame.
        assertEquals(79999, Views.editor().getPosition());
        // Moves the cursor away from the end first, so the next check shows where the oversized
        // value lands.
        type(R.id.footer_finepos_et_sample, "100");
        // 3000000000 is larger than an int's maximum of 2147483647, and the cursor still goes to
        // the last frame.
        type(R.id.footer_finepos_et_sample, "3000000000"); // more than an int holds
        assertEquals(79999, Views.editor().getPosition());
    }

    @Test
    public void typedSelectionInTimeAndSamplesByEndOrLength() {
        click(R.id.footer_normal_btn_selall);
        click(R.id.footer_normal_tv_timecodes_selstart);
        type(R.id.footer_selection_tc_timestart, "00:00:01.00");
        type(R.id.footer_selection_tc_timeend, "00:00:02.00");
        // 1 s and 2 s become samples 8000 and 16000.
        assertEquals(8000, model.getSelection().getStart());
        assertEquals(16000, model.getSelection().getEnd());
        type(R.id.footer_selection_et_sampleend, "20000");
        assertEquals(20000, model.getSelection().getEnd());
        item(2).performClick(); // the end field now holds the length
        // The selection ends are inclusive, so the length is 20000 - 8000 + 1 = 12001.
        assertEquals("12001", text(R.id.footer_selection_et_sampleend));
        type(R.id.footer_selection_et_samplestart, "10000");
        assertEquals(10000, model.getSelection().getStart());
        // In length mode a new start keeps the length: 10000 + 12001 - 1 = 22000.
        assertEquals(22000, model.getSelection().getEnd()); // the length is kept
        type(R.id.footer_selection_et_sampleend, "4000");
        assertEquals(4000, model.getSelection().getLength());
        // In length mode the end time field sets the length: 1 s is 8000 samples, and the start
        // stays at 10000.
        type(R.id.footer_selection_tc_timeend, "00:00:01.00");
        assertEquals(10000, model.getSelection().getStart());
        assertEquals(8000, model.getSelection().getLength());
        item(0).performClick();
        // Exiting brings back the editor's own toolbar.
        assertEquals(Views.editor().getToolbar(), toolbar());
    }

    @Test
    public void typedSelectionStartWithoutASelectionOrALength() {
        click(R.id.footer_normal_tv_timecodes_selstart);
        type(R.id.footer_selection_et_samplestart, "3000");
        assertEquals(3000, model.getSelection().getStart());
        // With no selection, a typed start makes a single-sample selection whose end equals the
        // start.
        assertEquals(3000, model.getSelection().getEnd());
        model.setSelection(null);
        type(R.id.footer_selection_tc_timestart, "00:00:01.00");
        assertEquals(8000, model.getSelection().getStart());
        assertEquals(8000, model.getSelection().getEnd());
        item(2).performClick(); // the end field holds the length
        ((TextView) footer().findViewById(R.id.footer_selection_et_sampleend)).setText("");
        type(R.id.footer_selection_et_samplestart, "10");
        assertEquals(10, model.getSelection().getStart());
        type(R.id.footer_selection_tc_timestart, "00:00:02.00");
        // 2 s × 8000 = 16000.
        assertEquals(16000, model.getSelection().getStart());
    }

    @Test
    public void selectionStartAndEndAtTheCursor() {
        wave().setEndMarker(5000);
        click(R.id.footer_normal_btn_selend);
        // With no selection, the end button makes a single-sample selection at the cursor.
        assertEquals(5000, model.getSelection().getStart());
        wave().setEndMarker(9000);
        click(R.id.footer_normal_btn_selend);
        wave().setEndMarker(2000);
        click(R.id.footer_normal_btn_selstart);
        assertEquals(2000, model.getSelection().getStart());
        // Setting the start at 2000 keeps the end of 9000 set just before.
        assertEquals(9000, model.getSelection().getEnd());
    }

    @Test
    public void playingTheSelectionEndsWithinItAndBringsTheToolbarBack() throws Exception {
        SpectrumSource player = MainController.getInstance().getWorkspaceState();
        model.setSelection(new TimeRange(20000, 39999));
        click(R.id.footer_normal_btn_playpause);
        // Playback shows its own toolbar. The editor's toolbar having a parent again means
        // playback has stopped and the screen has come back.
        Waits.waitFor(() -> Views.editor().getToolbar().getParent() != null, 50);
        assertEquals(PlayState.STOPPED, player.getState());
        // Playback of the selection stops at some point inside it, 20000 to 39999.
        assertTrue(player.getPosition() >= 20000 && player.getPosition() <= 39999);
        assertEquals(Views.editor().getToolbar(), toolbar());
    }

    @Test
    public void loopPlaysTheSelectionOnUntilPaused() throws Exception {
        SpectrumSource player = MainController.getInstance().getWorkspaceState();
        click(R.id.footer_normal_btn_playpause);
        // Loop is turned on from the playback toolbar, and the toolbar's first button then leaves
        // it.
        item(LOOP).performClick();
        item(0).performClick();
        model.setSelection(new TimeRange(20000, 39999));
        click(R.id.footer_normal_btn_playpause); // plays the selection round and round now
        // Lets time pass; in loop mode the player is still playing afterwards.
        Waits.idle(5);
        assertEquals(PlayState.PLAYING, player.getState());
        // The editor's cursor stays within the selection while it repeats.
        assertTrue(Views.editor().getPosition() >= 20000 && Views.editor().getPosition() <= 39999); // the cursor follows
        click(R.id.footer_normal_btn_playpause); // pause
        // Pausing stops the player and brings the editor's toolbar back.
        assertEquals(PlayState.STOPPED, player.getState());
        assertEquals(Views.editor().getToolbar(), toolbar());
    }
}
