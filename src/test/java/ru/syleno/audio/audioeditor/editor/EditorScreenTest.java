/*
 * Drives the editor screen as the program shows it: before each test Robolectric builds a fresh
 * MainActivity, and the test takes the MainController singleton, presses toolbar items by position
 * and footer views by id, and then checks the selection, markers, play state or which screen
 * StringDecoder.dialogScreen reports. Many presses swap the toolbar or footer for another, so the
 * helpers look views up anew on every call instead of keeping them. typeDone enters text and fires
 * the done action as the keyboard would.
 */
package ru.syleno.audio.audioeditor.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.syleno.audio.audioeditor.Views;
import ru.syleno.audio.audioeditor.MainActivity;
import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.Waits;
import ru.syleno.audio.audioeditor.controls.actions.EditorPanel;
import ru.syleno.audio.audioeditor.controls.actions.FileAppendPanel;
import ru.syleno.audio.audioeditor.controls.actions.FileOpenPanel;
import ru.syleno.audio.audioeditor.controls.actions.FileSaveFooter;
import ru.syleno.audio.audioeditor.controls.graph.PeakEditor;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.Marker;
import ru.syleno.audio.audioeditor.lang.Permission;
import ru.syleno.audio.audioeditor.lang.PlayState;
import ru.syleno.audio.audioeditor.lang.TimeRange;
import ru.syleno.audio.audioeditor.util.StringDecoder;

/** The editor screen as the program shows it after start, driven through its buttons and labels. */
@RunWith(RobolectricTestRunner.class)
public class EditorScreenTest {

    // Places of the main toolbar's buttons (spacers count): EditorPanel adds them in this order.
    private static final int OPEN = 0;
    private static final int APPEND = 1;
    private static final int SAVE = 5;
    private static final int MARKERS = 15;
    /**
     * Item 27 of the main toolbar opens a toolbar in which item 5 sets the 1:1 scale.
     */
    private static final int SCALES = 27;

    private MainActivity activity;
    private MainController controller;

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        controller = MainController.getInstance();
    }

    private View footer() {
        return Views.footer(activity);
    }

    private View toolbar() {
        // The container's first child is the toolbar on view; tests compare it by identity to tell
        // which toolbar is shown.
        return ((ViewGroup) activity.findViewById(R.id.lt_toolbar)).getChildAt(0);
    }

    /** The n-th item of the toolbar on view (a ToolbarView holds its buttons and spacers in one row). */
    private View toolbarItem(int n) {
        return Views.toolbarItem(activity, n);
    }

    private void typeDone(int editId, String text) {
        TextView edit = (TextView) footer().findViewById(editId);
        edit.setText(text);
        // The typed value is applied on the done action, which these tests fire by hand after
        // setting the text.
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void startShowsEditorWithToolbarWaveformAndFooter() {
        // At start the dialog screen and the main screen are the same editor object.
        assertEquals(Views.editor(), StringDecoder.dialogScreen());
        assertEquals(Views.editor().getToolbar(), toolbar());
        assertEquals(Views.editor().getContentView(), ((ViewGroup) activity.findViewById(R.id.lt_workspace)).getChildAt(0));
        assertNotNull(footer().findViewById(R.id.footer_normal_tv_timecodes_length));
        assertNotNull(footer().findViewById(R.id.footer_normal_btn_playpause));
    }

    @Test
    public void selectAllThenNoneFromFooter() {
        footer().findViewById(R.id.footer_normal_btn_selall).performClick();
        TimeRange all = controller.getToolbarController().getSelection();
        assertEquals(0, all.getStart());
        // The range includes both ends, so a clip of 1000 samples gives 0..999.
        assertEquals(controller.getToolbarController().getClip().getLength() - 1, all.getEnd());
        footer().findViewById(R.id.footer_normal_btn_selnone).performClick();
        // Selecting none sets the selection to null rather than to an empty range.
        assertNull(controller.getToolbarController().getSelection());
    }

    @Test
    public void typedPositionMovesCursorAndExitBringsMainToolbarBack() {
        View mainToolbar = toolbar();
        // Tapping the length timecode replaces the main toolbar and footer with the fine-position
        // ones, so the old toolbar reference no longer matches.
        footer().findViewById(R.id.footer_normal_tv_timecodes_length).performClick();
        assertNotSame(mainToolbar, toolbar());
        typeDone(R.id.footer_finepos_et_sample, "5");
        assertEquals(5, Views.editor().getPosition());
        toolbarItem(0).performClick(); // exit
        // Exit brings back the same main toolbar object, not a rebuilt one, and the normal footer
        // with its play button.
        assertEquals(mainToolbar, toolbar());
        assertNotNull(footer().findViewById(R.id.footer_normal_btn_playpause));
    }

    @Test
    public void typedSelectionStartIsSelected() {
        // Selecting all first gives a selection whose start can then be typed as 3.
        footer().findViewById(R.id.footer_normal_btn_selall).performClick();
        footer().findViewById(R.id.footer_normal_tv_timecodes_selstart).performClick();
        typeDone(R.id.footer_selection_et_samplestart, "3");
        assertEquals(3, controller.getToolbarController().getSelection().getStart());
    }

    @Test
    public void markerIsAddedAtCursorWithItsName() {
        footer().findViewById(R.id.footer_normal_tv_timecodes_length).performClick();
        typeDone(R.id.footer_finepos_et_sample, "5");
        // The cursor is placed at 5 through the fine-position footer; exit returns to the main
        // toolbar, whose MARKERS item opens the marker toolbar and its search-field footer.
        toolbarItem(0).performClick();
        toolbarItem(MARKERS).performClick();
        ((TextView) footer().findViewById(R.id.footer_radio_panels_search_et_search)).setText("intro");
        // The label typed into the search field becomes the new marker's name when item 2 is
        // pressed.
        toolbarItem(2).performClick(); // apply
        boolean found = false;
        // Looks for any marker at 5 with that label, so other markers in the list do not affect
        // the result.
        for (Object m : controller.getToolbarController().getMarkers()) {
            found |= ((Marker) m).getPosition() == 5 && "intro".equals(((Marker) m).getLabel());
        }
        assertTrue(found);
    }

    @Test
    public void scaleOneToOneShowsOneSamplePerPixel() {
        toolbarItem(SCALES).performClick();
        toolbarItem(5).performClick(); // 1:1
        // The content view on screen is the PeakEditor, and 1:1 reads back from it as a scale of
        // 1.
        assertEquals(1, ((PeakEditor) Views.editor().getContentView()).getScale());
    }

    @Test
    public void playShowsPlaybackToolbarAndItsExitStops() {
        View mainToolbar = toolbar();
        // Play swaps in the playback toolbar; its item 0 both brings the main toolbar back and
        // stops playback.
        footer().findViewById(R.id.footer_normal_btn_playpause).performClick();
        assertNotSame(mainToolbar, toolbar());
        toolbarItem(0).performClick(); // exit
        assertEquals(mainToolbar, toolbar());
        assertEquals(PlayState.STOPPED, controller.getWorkspaceState().getState());
    }

    @Test
    public void openAppendAndSaveShowTheirFileScreens() {
        // Read permission is granted first so each button goes straight to its file screen;
        // resetToMainScreen between presses returns to the editor so the next main toolbar item is
        // on view again.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        toolbarItem(OPEN).performClick();
        assertTrue(StringDecoder.dialogScreen() instanceof FileOpenPanel);
        controller.resetToMainScreen();
        toolbarItem(APPEND).performClick();
        assertTrue(StringDecoder.dialogScreen() instanceof FileAppendPanel);
        controller.resetToMainScreen();
        toolbarItem(SAVE).performClick();
        assertTrue(StringDecoder.dialogScreen() instanceof FileSaveFooter);
    }

    @Test
    public void openFileWithPermissionDeniedShowsError() {
        toolbarItem(OPEN).performClick();
        // The permission request is answered here by hand with DENIED, using the ordinal of the
        // Permission enum as the request code; the footer then shows a message box and the editor
        // stays the dialog screen.
        activity.onRequestPermissionsResult(Permission.READ_EXTERNAL_STORAGE.ordinal(),
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNotNull(footer().findViewById(R.id.footer_msgbox_message));
        assertEquals(Views.editor(), StringDecoder.dialogScreen());
    }

    @Test
    public void undecodableFileShowsError() throws Exception {
        File bad = new File(activity.getFilesDir(), "bad.wav");
        try (FileOutputStream out = new FileOutputStream(bad)) {
            out.write(new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
        }
        // importFile decodes on another thread and posts to the main looper, so the test polls for
        // up to 3 seconds (30 tenths) for the message box.
        Views.editor().importFile(bad.getPath());
        Waits.waitFor(() -> footer().findViewById(R.id.footer_msgbox_message) != null, 30);
        assertNotNull(footer().findViewById(R.id.footer_msgbox_message));
    }

    @Test
    public void helpButtonAtTheEndOfTheMainToolbarShowsInformation() {
        ViewGroup row = (ViewGroup) ((ViewGroup) toolbar()).getChildAt(0);
        // The main toolbar's row is its first child, and the help button is the row's last child.
        row.getChildAt(row.getChildCount() - 1).performClick();
        assertNotNull(footer().findViewById(R.id.footer_msgbox_message));
    }
}
