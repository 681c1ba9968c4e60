package ru.syleno.audio.audioeditor.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import ru.syleno.audio.audioeditor.MainActivity;
import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.Views;
import ru.syleno.audio.audioeditor.Waits;
import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.actions.AppDirWarningScreen;
import ru.syleno.audio.audioeditor.controls.actions.EditorPanel;
import ru.syleno.audio.audioeditor.decode.AudioDecoder;
import ru.syleno.audio.audioeditor.encoders.OpusEncoderPanel;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.Marker;
import ru.syleno.audio.audioeditor.lang.SenderPage;
import ru.syleno.audio.audioeditor.lang.TimeRange;
import ru.syleno.audio.audioeditor.lang.TrackModel;
import ru.syleno.audio.audioeditor.util.StringDecoder;

/**
 * Share from the main toolbar: the whole clip is encoded in the chosen format into the share
 * folder, after the warning about the app's own folder (once). Handing it on needs the FileProvider
 * authority, a hidden string, so the share sheet itself is out of reach.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    // Main toolbar place of the share menu (spacers count), see EditorPanel.
    private static final int SHARE = 6;

    // Place of Opus in the format list (PanelBase's order). The format names are hidden strings, so
    // every name finds the last panel: only Opus gives its own format.
    private static final int OPUS = 4;

    private MainActivity activity;

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static View item(View toolbar, int n) {
        return ((ViewGroup) ((ViewGroup) toolbar).getChildAt(0)).getChildAt(n);
    }

    /** Loads a short Opus file (made by the program's encoder) into the editor. */
    private long loadClip() throws Exception {
        File song = new File(activity.getFilesDir(), "song.opus");
        OpusEncoderPanel panel = new OpusEncoderPanel();
        panel.setParams(song.getPath(), 48000, 16, 1, null);
        AudioBuffer buffer = new AudioBuffer(1, 16, 4800, 48000);
        for (int i = 0; i < 4800; i++) buffer.setSample(0, i, (int) (8000 * Math.sin(i / 20.0)));
        panel.setListener(buffer);
        panel.refresh();
        long length = AudioDecoder.getFileInfo(song.getPath()).duration;
        Views.editor().importFile(song.getPath());
        Waits.waitFor(() -> MainController.getInstance().getToolbarController().getClip().getLength() == length
                && StringDecoder.dialogScreen() == StringDecoder.mainScreen(), 100);
        return length;
    }

    /** Runs the looper until the shared files are handed on, a step that fails: no FileProvider authority. */
    private static void waitHandedOn() throws Exception {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(100);
            try {
                ShadowLooper.idleMainLooper();
            } catch (RuntimeException e) {
                return;
            }
        }
    }

    @Test
    public void wholeClipIsEncodedIntoTheShareFolderAfterTheAppFolderWarning() throws Exception {
        long length = loadClip();
        item(((ViewGroup) activity.findViewById(R.id.lt_toolbar)).getChildAt(0), SHARE).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0)); // whole clip
        SenderPage page = (SenderPage) StringDecoder.dialogScreen();

        page.getContentView().findViewById(R.id.sender_ddl_encoder).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(OPUS);
        item(page.getToolbar(), 2).performClick(); // share
        // the share folder is in the app's own folder: its warning comes first, the encoding after OK
        AppDirWarningScreen warning = (AppDirWarningScreen) StringDecoder.dialogScreen();
        ((ViewGroup) warning.getContentView()).getChildAt(2).performClick(); // OK
        waitHandedOn();

        File[] out = new File(page.getOutputDir()).listFiles();
        assertEquals(1, out.length);
        assertEquals(length, AudioDecoder.getFileInfo(out[0].getPath()).duration);
        item(page.getToolbar(), 2).performClick(); // share again: no warning this time
        assertFalse(StringDecoder.dialogScreen() instanceof AppDirWarningScreen);
        waitHandedOn();
    }

    /** Opens the share menu: which of its items (whole clip, selection, one file per marker) can be chosen. */
    private String menuStates() {
        item(((ViewGroup) activity.findViewById(R.id.lt_toolbar)).getChildAt(0), SHARE).performClick();
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        return menu.getItem(0).isEnabled() + " " + menu.getItem(1).isEnabled() + " " + menu.getItem(2).isEnabled();
    }

    @Test
    public void selectionAndMarkerItemsAreOfferedOnlyWhenThereAreSome() {
        TrackModel model = MainController.getInstance().getToolbarController();
        model.setSelection(null);
        assertEquals("true false false", menuStates());
        model.setSelection(new TimeRange(0, 999));
        model.addMarker(new Marker(500, "a"));
        assertEquals("true true true", menuStates());
    }
}
