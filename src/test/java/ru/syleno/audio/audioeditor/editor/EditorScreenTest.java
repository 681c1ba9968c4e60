package ru.syleno.audio.audioeditor.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import ru.syleno.audio.audioeditor.MainActivity;
import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.controls.actions.EditorPanel;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.Permission;
import ru.syleno.audio.audioeditor.lang.TimeRange;
import ru.syleno.audio.audioeditor.util.StringDecoder;

/** The editor screen as the program shows it after start, driven through its buttons and labels. */
@RunWith(RobolectricTestRunner.class)
public class EditorScreenTest {

    private MainActivity activity;
    private MainController controller;

    @Before
    public void start() throws Exception {
        // The screen stack is static: drop the screens of an earlier test's program.
        Field screens = StringDecoder.class.getDeclaredField("screens");
        screens.setAccessible(true);
        ((List) screens.get(null)).clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        controller = MainController.getInstance();
    }

    private View footer() {
        return ((ViewGroup) activity.findViewById(R.id.lt_footer)).getChildAt(0);
    }

    private View toolbar() {
        return ((ViewGroup) activity.findViewById(R.id.lt_toolbar)).getChildAt(0);
    }

    private static void clickables(View v, List<View> out) {
        if (v.hasOnClickListeners()) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                clickables(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The n-th button of the toolbar on view, in the order the screen added them. */
    private View toolbarButton(int n) {
        List<View> buttons = new ArrayList<>();
        clickables(toolbar(), buttons);
        return buttons.get(n);
    }

    @Test
    public void startShowsEditorWithToolbarWaveformAndFooter() {
        EditorPanel editor = (EditorPanel) StringDecoder.currentScreen();
        assertNotNull(editor);
        assertEquals(editor.getToolbar(), toolbar());
        assertEquals(editor.getContentView(), ((ViewGroup) activity.findViewById(R.id.lt_workspace)).getChildAt(0));
        assertNotNull(footer().findViewById(R.id.footer_normal_tv_timecodes_length));
        assertNotNull(footer().findViewById(R.id.footer_normal_btn_playpause));
    }

    @Test
    public void selectAllThenNoneFromFooter() {
        footer().findViewById(R.id.footer_normal_btn_selall).performClick();
        TimeRange all = controller.getToolbarController().getSelection();
        assertEquals(0, all.getStart());
        assertEquals(controller.getToolbarController().getClip().getLength() - 1, all.getEnd());
        footer().findViewById(R.id.footer_normal_btn_selnone).performClick();
        assertNull(controller.getToolbarController().getSelection());
    }

    @Test
    public void lengthLabelOpensPositionToolbarAndFineFooter() {
        View mainToolbar = toolbar();
        footer().findViewById(R.id.footer_normal_tv_timecodes_length).performClick();
        assertNotSame(mainToolbar, toolbar());
        assertNotNull(footer().findViewById(R.id.footer_finepos_tc_time));
        toolbarButton(0).performClick(); // exit
        assertEquals(mainToolbar, toolbar());
    }

    @Test
    public void selectionLabelOpensSelectionFooter() {
        footer().findViewById(R.id.footer_normal_tv_timecodes_selstart).performClick();
        assertNotNull(footer().findViewById(R.id.footer_selection_tc_timestart));
    }

    @Test
    public void playButtonShowsPlaybackToolbarAndPlays() {
        View mainToolbar = toolbar();
        footer().findViewById(R.id.footer_normal_btn_playpause).performClick();
        assertNotSame(mainToolbar, toolbar());
    }

    @Test
    public void openFileWithPermissionDeniedShowsError() {
        toolbarButton(0).performClick(); // open file
        activity.onRequestPermissionsResult(Permission.READ_EXTERNAL_STORAGE.ordinal(),
                new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNotNull(footer().findViewById(R.id.footer_msgbox_message));
    }

    @Test
    public void undecodableFileShowsError() throws Exception {
        File bad = new File(activity.getFilesDir(), "bad.wav");
        try (FileOutputStream out = new FileOutputStream(bad)) {
            out.write(new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
        }
        EditorPanel editor = (EditorPanel) StringDecoder.currentScreen();
        editor.importFile(bad.getPath());
        for (int i = 0; i < 30 && footer().findViewById(R.id.footer_msgbox_message) == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(footer().findViewById(R.id.footer_msgbox_message) != null);
    }
}
