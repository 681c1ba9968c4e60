package ru.syleno.audio.audioeditor.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.syleno.audio.audioeditor.MainActivity;
import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.controls.actions.FileOpenPanel;
import ru.syleno.audio.audioeditor.controls.actions.FooterPanel;
import ru.syleno.audio.audioeditor.controls.tools.filexplorers.FileExplorerList;
import ru.syleno.audio.audioeditor.lang.FileTaskController;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.util.StringDecoder;

/** The file browser: moving into a folder and coming back with its back button. */
@RunWith(RobolectricTestRunner.class)
public class FileBrowserTest {

    // Place of the back button in the browse toolbar: exit, spacer, back.
    private static final int BACK = 2;
    // exit, spacer, back, forward, spacer, label, sort menu, spacer, rename.
    private static final int RENAME = 8;

    private MainActivity activity;
    private MainController controller;

    @Before
    public void start() throws Exception {
        Field screens = StringDecoder.class.getDeclaredField("screens");
        screens.setAccessible(true);
        ((List) screens.get(null)).clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        controller = MainController.getInstance();
    }

    private FileOpenPanel panel;

    private FileExplorerList showBrowser() {
        panel = new FileOpenPanel(controller, (FooterPanel) StringDecoder.mainScreen());
        controller.setScreen(panel);
        return (FileExplorerList) ((ViewGroup) ((ViewGroup) panel.getContentView()).getChildAt(1)).getChildAt(0);
    }

    private View toolbarItem(int n) {
        return ((ViewGroup) ((ViewGroup) panel.getToolbar()).getChildAt(0)).getChildAt(n);
    }

    @Test
    public void backButtonReturnsToTheFolderLeft() {
        File a = new File(activity.getFilesDir(), "a");
        File b = new File(a, "b");
        b.mkdirs();
        FileExplorerList list = showBrowser();
        String start = FileTaskController.encodePath(a.getPath());
        list.setPath(start);

        list.getChildAt(0).performClick();
        assertEquals(FileTaskController.encodePath(b.getPath()), list.getCurrentDir());

        toolbarItem(BACK).performClick();
        assertEquals(start, list.getCurrentDir());
    }

    @Test
    public void renameGivesTheSelectedFileTheTypedName() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = new File(activity.getFilesDir(), "r");
        dir.mkdirs();
        new File(dir, "old.txt").createNewFile();
        FileExplorerList list = showBrowser();
        list.setPath(FileTaskController.encodePath(dir.getPath()));

        list.getChildAt(0).performClick();
        toolbarItem(RENAME).performClick();
        TextView name = (TextView) activity.findViewById(R.id.footer_radio_panels_search_et_search);
        name.setText("new.txt");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);

        assertTrue(new File(dir, "new.txt").exists());
        assertTrue(!new File(dir, "old.txt").exists());
    }
}
