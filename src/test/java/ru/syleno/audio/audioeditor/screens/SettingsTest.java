package ru.syleno.audio.audioeditor.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.syleno.audio.audioeditor.MainActivity;
import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.Waits;
import ru.syleno.audio.audioeditor.controls.actions.FooterPanel;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.Permission;
import ru.syleno.audio.audioeditor.lang.SettingsStore;
import ru.syleno.audio.audioeditor.util.StringDecoder;

/**
 * The settings screen from the main toolbar: its changes go into the settings store; it lists the
 * language files of the language folder and assets/lang; no screen without storage permission.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    // Main toolbar place of the settings button (spacers count), see EditorPanel.
    private static final int SETTINGS = 29;

    private MainActivity activity;

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static View item(View toolbar, int n) {
        return ((ViewGroup) ((ViewGroup) toolbar).getChildAt(0)).getChildAt(n);
    }

    private void clickSettings() {
        item(((ViewGroup) activity.findViewById(R.id.lt_toolbar)).getChildAt(0), SETTINGS).performClick();
    }

    @Test
    public void historyChoicesAreStoredOnLeaving() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Object editor = StringDecoder.dialogScreen();
        clickSettings();
        FooterPanel settingsScreen = (FooterPanel) StringDecoder.dialogScreen();
        ViewGroup content = (ViewGroup) settingsScreen.getContentView();
        ((TextView) content.getChildAt(2)).setText("1234"); // history size
        content.getChildAt(1).performClick(); // history on -> off
        item(settingsScreen.getToolbar(), 0).performClick(); // exit

        SettingsStore settings = MainController.getInstance().getSettingsStore();
        assertFalse(settings.isHistoryEnabled());
        assertEquals(1234, settings.getMaxHistorySize());
        assertEquals(editor, StringDecoder.dialogScreen());
    }

    @Test
    public void languageListShowsTheLanguageFilesAndAChoiceApplies() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingsStore settings = MainController.getInstance().getSettingsStore();
        File folder = new File(settings.getLanguageDirectory());
        folder.mkdirs();
        try (FileWriter out = new FileWriter(new File(folder, "de.json"))) {
            out.write("{\"\": \"de\"}"); // a language file: its locale under the (hidden) key ""
        }
        try (FileWriter out = new FileWriter(new File(folder, "notes.txt"))) {
            out.write("no language"); // not a language file: not listed
        }
        settings.setLanguageSource(null); // the built-in texts, which the list doesn't hold
        clickSettings();
        Spinner languages = (Spinner) ((ViewGroup) ((FooterPanel) StringDecoder.dialogScreen()).getContentView()).getChildAt(0);
        Waits.idle(2); // the screen is laid out
        assertEquals(2, languages.getCount()); // the folder's and the one shipped in assets/lang
        assertNull(settings.getLanguageSource()); // opening the screen chooses nothing
        languages.setSelection(1);
        Waits.idle(2);
        assertEquals("en.json", settings.getLanguageSource().getPath()); // a choice applies
        assertTrue(new File(folder, "de.json").delete()); // a listed language file that is gone when it is chosen
        languages.setSelection(0);
        Waits.idle(2);
        assertEquals(new File(folder, "de.json").getPath(), settings.getLanguageSource().getPath()); // chosen, the texts kept
    }

    @Test
    public void settingsStayClosedWhenStorageIsRefused() {
        Object editor = StringDecoder.dialogScreen();
        clickSettings();
        activity.onRequestPermissionsResult(Permission.WRITE_EXTERNAL_STORAGE.ordinal(),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(editor, StringDecoder.dialogScreen());
    }
}
