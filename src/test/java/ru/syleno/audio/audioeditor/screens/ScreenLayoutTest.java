/*
 * Runs MainActivity under Robolectric in a landscape phone configuration and checks that each
 * screen's views are on show, can be touched and have readable text. Before each test, the shared
 * MainController singleton is reset to the main screen and given one second of mono 48 kHz audio,
 * so no test sees state left by another. Tests move between screens by clicking toolbar places by
 * index, then assert on size, window visibility, a fixed footer height, WCAG contrast, or a cursor
 * that moves under a tap. The wav helper writes short files that the file-opening screens then
 * load.
 */
package ru.syleno.audio.audioeditor.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import ru.syleno.audio.audioeditor.MainActivity;
import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.Views;
import ru.syleno.audio.audioeditor.Waits;
import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.actions.DirectCutter;
import ru.syleno.audio.audioeditor.controls.actions.EditorPanel;
import ru.syleno.audio.audioeditor.controls.actions.FileOpenPanel;
import ru.syleno.audio.audioeditor.controls.actions.TagEditorTool;
import ru.syleno.audio.audioeditor.controls.graph.PeakEditor;
import ru.syleno.audio.audioeditor.controls.tools.DetailList;
import ru.syleno.audio.audioeditor.controls.tools.filexplorers.FileExplorerList;
import ru.syleno.audio.audioeditor.encoders.OpusEncoderPanel;
import ru.syleno.audio.audioeditor.encoders.WavResampleWriter;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.TimeRange;
import ru.syleno.audio.audioeditor.util.StringDecoder;

/** The screens, as laid out on a landscape phone, show their views inside the window, where they can be read and touched. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-land")
public class ScreenLayoutTest {

    // Places on the main toolbar (spacers count) and in its tools group, as EditorPanel adds them.
    private static final int OPEN = 0, TAGS_MANY = 4, MARKERS = 15, MANAGE = 16, VOLUME = 18, CLEANING = 22, TOOLS = 25;
    /**
     * DIRECT_CUT and MIXER are used only after TOOLS has been clicked, and APPLY only after
     * MARKERS, so each indexes the toolbar that is current at that point and not the main one.
     */
    private static final int DIRECT_CUT = 2, MIXER = 3, APPLY = 2;

    private MainActivity activity;

    @Before
    public void start() throws Exception {
        // setup() drives the activity through create, start and resume, so its views exist and are
        // attached before any test touches them.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainController is a singleton that outlives each activity, so without this reset a test
        // could start on the screen the previous test left open.
        MainController.getInstance().resetToMainScreen();
        MainController.getInstance().getToolbarController().getClip().reset(48000, 16, 1, 48000);
        // The buffer holds 48000 frames of one 16-bit channel at 48000 Hz, which is one second
        // written at offset 0; the selections of 0..47999 used below therefore cover the whole
        // clip.
        MainController.getInstance().getToolbarController().getClip().write(new AudioBuffer(1, 16, 48000, 48000), 0);
        Views.editor().reapplyState();
        // Granted before any screen lists or opens files, so the file browser does not stop at a
        // permission request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void settle() throws Exception {
        Waits.settle();
    }

    private View item(int n) {
        return Views.toolbarItem(activity, n);
    }

    /**
     * The view has a size and is on show inside the window, not hidden by a parent. (Robolectric's
     * stand-in text metrics make lines taller than a device's, so a view may be cut at an edge.)
     */
    private static void assertShown(View v) {
        // Idling runs pending layout passes first; otherwise a view added by the last click can
        // still report a width and height of zero.
        ShadowLooper.idleMainLooper();
        // Resource ids are turned into entry names so a failure names the view, and views without
        // an id fall back to toString.
        String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.toString();
        // isShown requires the view and all its ancestors to be visible, and getGlobalVisibleRect
        // returns false when parent clipping cuts the view off completely, so a view laid out
        // off-window fails even with a size.
        assertTrue(name + " " + v.getWidth() + "x" + v.getHeight(), v.isShown() && v.getWidth() > 0 && v.getHeight() > 0
                && v.getGlobalVisibleRect(new Rect()));
    }

    private void assertShown(int... ids) {
        for (int id : ids) {
            assertShown(activity.findViewById(id));
        }
    }

    /** Scrolls the view's scrolling parents until it is on show, as a user does. */
    private void assertScrolledInto(int... ids) {
        for (int id : ids) {
            View v = activity.findViewById(id);
            // immediate=true makes each scrolling ancestor jump without animating, so the check
            // right after sees the final scroll position.
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            assertShown(v);
        }
    }

    /** WCAG contrast ratio of the text and the first opaque colour drawn behind it (its own background or a parent's). */
    private static double contrast(TextView text) {
        View v = text;
        // The walk skips both a missing background and a fully transparent colour, since neither
        // is what the eye sees behind the text.
        while (v.getBackground() == null || v.getBackground() instanceof ColorDrawable
                && Color.alpha(((ColorDrawable) v.getBackground()).getColor()) == 0) {
            v = (View) v.getParent();
        }
        // Only a plain colour can be measured, so any other drawable found first, such as a
        // gradient, fails the test rather than giving a made-up ratio.
        assertTrue(String.valueOf(v.getBackground()), v.getBackground() instanceof ColorDrawable);
        double la = luminance(text.getCurrentTextColor()), lb = luminance(((ColorDrawable) v.getBackground()).getColor());
        // Adding 0.05 keeps black from dividing by zero: black text on white gives (1 + 0.05) / (0
        // + 0.05) = 21, the maximum, and the tests require at least 4.5.
        return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
    }

    private static double luminance(int c) {
        double[] v = {Color.red(c) / 255.0, Color.green(c) / 255.0, Color.blue(c) / 255.0};
        // Linearises each sRGB channel: 128 gives 0.502, which is above 0.03928, so it becomes
        // ((0.502 + 0.055) / 1.055)^2.4 ≈ 0.216.
        for (int i = 0; i < 3; i++) v[i] = v[i] <= 0.03928 ? v[i] / 12.92 : Math.pow((v[i] + 0.055) / 1.055, 2.4);
        // The weights add up to 1, so white has luminance 1 and black 0.
        return 0.2126 * v[0] + 0.7152 * v[1] + 0.0722 * v[2];
    }

    private File wav(String name) {
        File file = new File(activity.getExternalFilesDir(null), name);
        WavResampleWriter writer = new WavResampleWriter();
        // Stereo, 16-bit, 44.1 kHz: a different format from the clip set up in start, so loading
        // the file actually changes the clip.
        writer.setParams(file.getPath(), 44100, 16, 2, null);
        // 4410 frames at 44100 Hz give a tenth of a second, which keeps loading quick.
        writer.setListener(new AudioBuffer(2, 16, 4410, 44100));
        writer.refresh();
        return file;
    }

    private void pressAt(float x, float y) {
        long now = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        // Both events go to the decor view in window coordinates, so they pass through normal hit
        // testing, as a finger's would, instead of being sent straight to the target.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void footerAreaKeepsItsSizeAndTheWorkAreaTheRest() {
        View footerArea = activity.findViewById(R.id.lt_footer);
        assertShown(Views.content(activity));
        assertShown(R.id.footer_normal_btn_playpause);
        // The height is read on the editor screen and then compared on the direct-cut and mixer
        // screens, whose footers hold other controls.
        int height = footerArea.getHeight();
        item(TOOLS).performClick();
        item(DIRECT_CUT).performClick();
        assertShown(Views.content(activity));
        assertShown(R.id.footer_directcut_btn_playpause);
        assertEquals(height, footerArea.getHeight());
        // Returns to the editor so that item(TOOLS) again finds the main toolbar before the mixer
        // is opened.
        MainController.getInstance().resetToMainScreen();
        // All settings keys are hidden (""): the mixer reads the one shared value as its mode index.
        MainController.getInstance().getSettingsStore().setValue(new WavResampleWriter(), "", "0");
        item(TOOLS).performClick();
        item(MIXER).performClick();
        assertShown(Views.content(activity));
        assertShown(R.id.mixer_footer_playpause);
        assertEquals(height, footerArea.getHeight());
    }

    /** Draws the screen's content, as the window does once it is on show. */
    private void drawContent() {
        View content = Views.content(activity);
        assertShown(content);
        // The test passes if drawing into an off-screen ARGB bitmap of the content's size does not
        // throw; no pixels are checked.
        content.draw(new Canvas(Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void cutterWaveformAndNoiseChartAreDrawn() throws Exception {
        item(TOOLS).performClick();
        item(DIRECT_CUT).performClick();
        DirectCutter cutter = (DirectCutter) StringDecoder.dialogScreen();
        item(2).performClick(); // open: the browser filters by hidden extensions, so the file is handed on as its pick does
        // The file is loaded through the cutter directly, after the browser has been opened, which
        // is how a pick from the browser reaches it.
        cutter.loadFile(wav("cut.wav").getPath());
        Waits.idle(5);
        drawContent();
        MainController.getInstance().resetToMainScreen();
        // All settings keys are hidden (""): noise reduction parses the one shared value as its numbers.
        MainController.getInstance().getSettingsStore().setValue(new WavResampleWriter(), "", "10");
        // Selects the whole one-second clip, 0 to 47999 inclusive, so the cleaning screen has
        // samples to chart.
        MainController.getInstance().getToolbarController().setSelection(new TimeRange(0, 47999));
        item(CLEANING).performClick();
        item(2).performClick();
        drawContent();
    }

    @Test
    public void editorFooterShowsAllItsControls() {
        assertShown(R.id.footer_normal_btn_selstart, R.id.footer_normal_btn_selall, R.id.footer_normal_btn_selnone,
                R.id.footer_normal_btn_selend, R.id.footer_normal_btn_playpause, R.id.footer_normal_spa,
                R.id.footer_normal_tv_timecodes_selstart, R.id.footer_normal_tv_timecodes_sellen,
                R.id.recorder_footer_tv_track1tc, R.id.footer_normal_tv_timecodes_length,
                R.id.footer_normal_psl_positionslider);
    }

    @Test
    public void playButtonsLeaveEffectControlsAndFileListOnShow() {
        // Selects the whole clip before the volume filter is opened, so its controls and play
        // button work on real samples.
        MainController.getInstance().getToolbarController().setSelection(new TimeRange(0, 47999));
        item(VOLUME).performClick();
        item(5).performClick();
        assertShown(R.id.filter_volume_sb0, R.id.footer_filter_playpausebtn, R.id.filter_ddl_preset,
                R.id.filter_btn_presetadd, R.id.filter_btn_presetremove);
        MainController.getInstance().resetToMainScreen();
        File file = wav("a.wav");
        item(OPEN).performClick();
        FileOpenPanel panel = (FileOpenPanel) StringDecoder.dialogScreen();
        FileExplorerList list = Views.browse(panel, file.getParentFile());
        // Selecting the file changes the footer, and the two following checks make sure the list
        // row and the player's button both stay on show afterwards.
        list.getChildAt(0).performClick(); // selected: its footer shows the file
        assertShown(list.getChildAt(0));
        assertShown(((ViewGroup) Views.footer(activity)).getChildAt(0)); // the player's play button
    }

    @Test
    public void touchOnTheWaveformMovesTheCursor() {
        PeakEditor waveform = (PeakEditor) Views.editor().getContentView();
        // The track view is the second child of the waveform's second child; the tap is aimed at
        // its middle.
        View track = ((ViewGroup) waveform.getChildAt(1)).getChildAt(1);
        assertShown(track);
        long before = waveform.getEndMarker();
        int[] at = new int[2];
        // getLocationInWindow gives the track's offset in the window, which is the coordinate
        // space pressAt uses for the decor view.
        track.getLocationInWindow(at);
        pressAt(at[0] + track.getWidth() / 2f, at[1] + track.getHeight() / 2f);
        // The tap only has to move the end marker away from where it was; no exact sample position
        // is expected.
        assertNotEquals(before, waveform.getEndMarker());
    }

    @Test
    public void startWorkspaceShowsItsActionButtons() {
        // A new activity started with ACTION_VIEW opens on the start workspace, whose buttons may
        // not all fit in landscape height, hence scrolling instead of a plain check.
        activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(wav("song.wav")))).setup().get();
        assertScrolledInto(R.id.actionstart_btn_openfile, R.id.actionstart_btn_directcut, R.id.actionstart_btn_edittags,
                R.id.actionstart_btn_convert);
    }

    @Test
    public void tagEditorFieldsCanBeReachedAndItsFileListRead() {
        item(TOOLS).performClick();
        item(TAGS_MANY).performClick();
        TagEditorTool tags = (TagEditorTool) StringDecoder.dialogScreen();
        for (String name : new String[]{"one.opus", "two.opus"}) {
            File song = new File(activity.getFilesDir(), name);
            OpusEncoderPanel panel = new OpusEncoderPanel();
            // Mono, 16-bit, 48 kHz; the 4800-frame buffer gives a tenth of a second per file.
            panel.setParams(song.getPath(), 48000, 16, 1, null);
            panel.setListener(new AudioBuffer(1, 16, 4800, 48000));
            panel.refresh();
            item(2).performClick(); // open: the document picker
            // Each open click starts the document picker for a result; answering it with RESULT_OK
            // and the file's Uri is the same path a user's pick follows.
            ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(song)));
        }
        DetailList list = (DetailList) tags.getContentView().findViewById(R.id.tool_tageditor_dl_fileslist);
        // The last row should be the file added last, and column 2 of a row holds the file name.
        TextView second = (TextView) list.getRow(list.getRowCount() - 1).getChildAt(2);
        assertEquals("two.opus", second.getText().toString());
        assertShown(second);
        // 4.5:1 is the WCAG AA minimum for normal-size text.
        assertTrue(contrast(second) >= 4.5);
        assertScrolledInto(R.id.tool_tageditor_et_artist, R.id.tool_tageditor_et_year, R.id.tool_tageditor_et_composer);
    }

    @Test
    public void markersListIsReadable() {
        // All settings keys are hidden (""): the markers screen reads its format's name from the shared value.
        MainController.getInstance().getSettingsStore().setValue(new WavResampleWriter(), "", "");
        ((PeakEditor) Views.editor().getContentView()).setEndMarker(12000);
        item(MARKERS).performClick();
        ((TextView) Views.footer(activity).findViewById(R.id.footer_radio_panels_search_et_search)).setText("intro");
        item(APPLY).performClick();
        item(MANAGE).performClick();
        ViewGroup list = (ViewGroup) Views.content(activity);
        TextView row = (TextView) list.getChildAt(1);
        // Child 1 of the markers list is checked against the name typed into the search field
        // before APPLY.
        assertTrue(row.getText().toString().startsWith("intro"));
        assertShown(row);
        assertTrue(contrast(row) >= 4.5);
    }
}
