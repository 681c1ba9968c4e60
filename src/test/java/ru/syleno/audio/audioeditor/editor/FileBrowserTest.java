/*
 * Robolectric tests that open the file browser inside a newly set-up MainActivity and drive it as
 * a user would. They click list rows, toolbar buttons picked by position and footer views picked
 * by id, then check the real files under the activity's storage folders. Each test builds its
 * folders with the helpers and shows a new FileOpenPanel through showBrowser, which must run first
 * because the toolbar lookups read the panel field it sets. Write permission is granted through
 * the Robolectric shadow or refused through the activity's permission callback. Copy, move and
 * delete results show up later, so the tests poll with Waits.waitFor before asserting.
 */
package ru.syleno.audio.audioeditor.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.syleno.audio.audioeditor.Views;
import ru.syleno.audio.audioeditor.Waits;
import ru.syleno.audio.audioeditor.MainActivity;
import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.actions.FileOpenPanel;
import ru.syleno.audio.audioeditor.controls.actions.FilePropertiesView;
import ru.syleno.audio.audioeditor.controls.actions.bar.ActionBar;
import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownList;
import ru.syleno.audio.audioeditor.controls.actions.FooterPanel;
import ru.syleno.audio.audioeditor.controls.tools.filexplorers.FileExplorerList;
import ru.syleno.audio.audioeditor.encoders.WavResampleWriter;
import ru.syleno.audio.audioeditor.lang.FileTaskController;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.Permission;
import ru.syleno.audio.audioeditor.util.StringDecoder;

/** The file browser and its file jobs, driven through its toolbar and footers. */
@RunWith(RobolectricTestRunner.class)
public class FileBrowserTest {

    // Place of the back button in the browse toolbar: exit, spacer, back.
    private static final int BACK = 2;
    // exit, spacer, back, forward, spacer, label, sort menu, spacer, rename, spacer, move, copy,
    // remove, properties, spacer, new folder.
    private static final int SORT = 6;
    /**
     * Each index counts every child of the toolbar row, so adding or removing any button shifts
     * every constant after it.
     */
    private static final int RENAME = 8;
    private static final int MOVE = 10;
    private static final int COPY = 11;
    private static final int REMOVE = 12;
    private static final int PROPERTIES = 13;
    private static final int NEW_FOLDER = 15;

    /**
     * Rebuilt for every test by start(), so files written under its folders are checked against
     * this activity only.
     */
    private MainActivity activity;
    private MainController controller;

    @Before
    public void start() throws Exception {
        // setup() takes the activity through create, start and resume, so its layout and footer
        // exist before any test clicks into them.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        controller = MainController.getInstance();
    }

    /**
     * Null until showBrowser runs. toolbarItem reads it, so every toolbar lookup must come after a
     * browser is shown.
     */
    private FileOpenPanel panel;

    /** Shows the browser on the folder. */
    private FileExplorerList showBrowser(File folder) {
        // A new panel on every call, built with the main screen cast to FooterPanel. It is set as
        // the controller's screen before Views.browse so that browsing happens on the panel being
        // shown.
        panel = new FileOpenPanel(controller, (FooterPanel) StringDecoder.mainScreen());
        controller.setScreen(panel);
        return Views.browse(panel, folder);
    }

    private View toolbarItem(int n) {
        // The toolbar's first child is the row that holds the buttons in order, and n indexes that
        // row directly.
        return ((ViewGroup) ((ViewGroup) panel.getToolbar()).getChildAt(0)).getChildAt(n);
    }

    @Test
    public void backButtonReturnsToTheFolderLeft() {
        File a = new File(activity.getFilesDir(), "a");
        File b = new File(a, "b");
        b.mkdirs();
        // Folder a holds only b, so row 0 of the list is b.
        FileExplorerList list = showBrowser(a);
        String start = FileTaskController.encodePath(a.getPath());

        list.getChildAt(0).performClick();
        // The list reports its folder in encoded form, so the expected path goes through
        // FileTaskController.encodePath as well.
        assertEquals(FileTaskController.encodePath(b.getPath()), list.getCurrentDir());

        toolbarItem(BACK).performClick();
        assertEquals(start, list.getCurrentDir());
    }

    @Test
    public void filesShowTheirTypeIconAndTheSortMenuItsIcon() throws Exception {
        FileExplorerList list = showBrowser(folder("icons", "a.wav"));
        // Index 0 of getCompoundDrawables is the left drawable, where the icon sits in a file row
        // and in the sort menu's label.
        assertNotNull(((TextView) list.getChildAt(0)).getCompoundDrawables()[0]);
        assertNotNull(((TextView) ((ViewGroup) toolbarItem(SORT)).getChildAt(0)).getCompoundDrawables()[0]);
    }

    @Test
    public void mp3M4aAndAmrShowTheirIconsAndATouchedMp3GoesToThePlayer() throws Exception {
        FileExplorerList list = showBrowser(folder("audio", "a.mp3", "b.m4a", "c.amr", "d"));
        // Listed in the same order as the files passed to folder, so entry i belongs to row i.
        int[] icons = {R.drawable.fileicon_mp3_n, R.drawable.fileicon_m4a_n, R.drawable.fileicon_amr_n, 0}; // none without an extension
        for (int i = 0; i < icons.length; i++) {
            Drawable icon = ((TextView) list.getChildAt(i)).getCompoundDrawables()[0];
            // A row without a drawable maps to 0, which matches the trailing 0 for the file that
            // has no extension. Otherwise the resource the drawable was loaded from is compared.
            assertEquals(icons[i], icon == null ? 0 : shadowOf(icon).getCreatedFromResId());
        }
        // Touching the mp3 row replaces the footer with the player bar, which shows the file name
        // in its second child and has play as its first child.
        list.getChildAt(0).performClick();
        ActionBar player = (ActionBar) footer();
        assertEquals("a.mp3", ((TextView) player.getChildAt(1)).getText().toString());
        assertTrue(player.getChildAt(0).isEnabled()); // play
    }

    @Test
    public void renameGivesTheSelectedFileTheTypedName() throws Exception {
        // Granted before the rename because the rename writes to disk.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = new File(activity.getFilesDir(), "r");
        dir.mkdirs();
        new File(dir, "old.txt").createNewFile();
        FileExplorerList list = showBrowser(dir);

        list.getChildAt(0).performClick();
        toolbarItem(RENAME).performClick();
        // The rename prompt reuses the footer's search text field, found through the activity.
        TextView name = (TextView) activity.findViewById(R.id.footer_radio_panels_search_et_search);
        name.setText("new.txt");
        // Sends the keyboard's done action, which is what submits the typed name.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);

        assertTrue(new File(dir, "new.txt").exists());
        assertTrue(!new File(dir, "old.txt").exists());
    }

    private View footer() {
        return Views.footer(activity);
    }

    /**
     * Creates the folder if it is missing. Each file is filled with the folder's own name in
     * UTF-8, so a copied file's content tells which folder it came from: a file from "from" reads
     * "from".
     */
    private File folder(String name, String... files) throws Exception {
        File dir = new File(activity.getFilesDir(), name);
        dir.mkdirs();
        for (String f : files) {
            Files.write(new File(dir, f).toPath(), name.getBytes(StandardCharsets.UTF_8));
        }
        return dir;
    }

    /** Shows the browser on the folder's parent and touches the folder's row, as a user moves in. */
    private FileExplorerList enter(File dir) {
        FileExplorerList list = showBrowser(dir.getParentFile());
        for (int i = 0; i < list.getChildCount(); i++) {
            // Folder rows show the name followed by a slash. If no row matches, the list stays on
            // the parent and no error is raised.
            if ((dir.getName() + "/").equals(((TextView) list.getChildAt(i)).getText().toString())) {
                list.getChildAt(i).performClick();
                break;
            }
        }
        return list;
    }

    /** Shows the browser on the folder and selects its first entry. */
    private FileExplorerList select(File dir) {
        FileExplorerList list = showBrowser(dir);
        // Row 0 is assumed to be the wanted entry, which holds when the folder has a single entry.
        list.getChildAt(0).performClick();
        return list;
    }

    /**
     * Needed before copy, move, rename, delete or new folder; the denied case is left ungranted on
     * purpose.
     */
    private void grant() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Copy or move footer: destination folder, the n-th name conflict choice, start. */
    private void start(File to, int conflictChoice) {
        ((DropDownList) footer().findViewById(R.id.footer_fileopen_copying_ddl_dest))
                .setValue(FileTaskController.encodePath(to.getPath()));
        ((DropDownList) footer().findViewById(R.id.footer_fileopen_copying_ddl_overwrite)).setSelectedIndex(conflictChoice);
        // The footer is looked up again for each view, so every call sees whichever footer is
        // shown at that moment.
        footer().findViewById(R.id.footer_fileopen_copying_btn_start).performClick();
    }

    @Test
    public void copyOntoAnExistingNameKeepsBoth() throws Exception {
        grant();
        File from = folder("from", "a.txt");
        final File to = folder("to", "a.txt");
        // Overwrites the helper's content so that the existing target reads "old" and the source
        // reads "from".
        Files.write(new File(to, "a.txt").toPath(), "old".getBytes(StandardCharsets.UTF_8));
        select(from);
        toolbarItem(COPY).performClick();
        // Choice 1 keeps both: the existing target is left alone and the copy gets a "(2)" suffix
        // before its extension.
        start(to, 1); // skip, keep both, overwrite, ask
        // The copy is finished later, so the test polls for the renamed file before reading any
        // content.
        Waits.waitFor(() -> new File(to, "a(2).txt").exists(), 50);
        assertEquals("old", new String(Files.readAllBytes(new File(to, "a.txt").toPath()), StandardCharsets.UTF_8));
        assertEquals("from", new String(Files.readAllBytes(new File(to, "a(2).txt").toPath()), StandardCharsets.UTF_8));
        // A copy leaves its source in place.
        assertTrue(new File(from, "a.txt").exists());
    }

    @Test
    public void copyAskingOnAConflictOverwritesWhenChosen() throws Exception {
        grant();
        File from = folder("afrom", "a.txt");
        final File to = folder("ato", "a.txt");
        Files.write(new File(to, "a.txt").toPath(), "old".getBytes(StandardCharsets.UTF_8));
        select(from);
        toolbarItem(COPY).performClick();
        // Choice 3 stops the copy at the first conflict until the user answers.
        start(to, 3); // ask
        // The copy waits for the answer in the footer: skip, overwrite, cancel.
        Waits.waitFor(() -> activity.findViewById(R.id.footer_msgbox_buttons_layout) != null
                && ((ViewGroup) activity.findViewById(R.id.footer_msgbox_buttons_layout)).getChildCount() == 3, 50);
        ((ViewGroup) activity.findViewById(R.id.footer_msgbox_buttons_layout)).getChildAt(1).performClick();
        // After overwrite, the target holds the source folder's name written by folder, "afrom".
        final File target = new File(to, "a.txt");
        Waits.waitFor(() -> "afrom".equals(new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8)), 50);
        assertEquals("afrom", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
        // Overwriting does not also make a suffixed copy.
        assertFalse(new File(to, "a(2).txt").exists());
    }

    @Test
    public void moveTakesTheFileToTheChosenFolder() throws Exception {
        grant();
        final File from = folder("mfrom", "b.txt");
        File to = folder("mto");
        select(from);
        toolbarItem(MOVE).performClick();
        // The destination is empty, so no conflict comes up and the conflict choice has no effect
        // here.
        start(to, 0);
        // The source vanishing is what shows that the move has finished.
        Waits.waitFor(() -> !new File(from, "b.txt").exists(), 50);
        assertFalse(new File(from, "b.txt").exists());
        assertTrue(new File(to, "b.txt").exists());
    }

    @Test
    public void copyWithPermissionDeniedShowsError() throws Exception {
        // No grant here, so the copy has to ask for permission.
        File from = folder("dfrom", "c.txt");
        select(from);
        toolbarItem(COPY).performClick();
        // Answers the permission request as a refusal, using the request code taken from
        // Permission.WRITE_EXTERNAL_STORAGE's ordinal.
        activity.onRequestPermissionsResult(Permission.WRITE_EXTERNAL_STORAGE.ordinal(),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNotNull(footer().findViewById(R.id.footer_msgbox_message));
        // The copy footer with its start button is never shown after a refusal.
        assertNull(footer().findViewById(R.id.footer_fileopen_copying_btn_start));
    }

    @Test
    public void deleteRemovesTheFileAfterYes() throws Exception {
        grant();
        final File dir = folder("del", "d.txt");
        select(dir);
        // Delete first asks in a message box; its first button confirms.
        toolbarItem(REMOVE).performClick();
        ((ViewGroup) footer().findViewById(R.id.footer_msgbox_buttons_layout)).getChildAt(0).performClick();
        Waits.waitFor(() -> !new File(dir, "d.txt").exists(), 50);
        assertFalse(new File(dir, "d.txt").exists());
    }

    private void newFolder(File dir, String name) {
        // Entering from the parent leaves the browser inside dir, which is where the new folder is
        // made.
        enter(dir);
        toolbarItem(NEW_FOLDER).performClick();
        TextView field = (TextView) activity.findViewById(R.id.footer_radio_panels_search_et_search);
        field.setText(name);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void newFolderIsMadeWithTheTypedName() throws Exception {
        grant();
        // With no file names given, folder makes an empty directory.
        File dir = folder("nf");
        newFolder(dir, "made");
        assertTrue(new File(dir, "made").isDirectory());
    }

    @Test
    public void newFolderWithBlankNameIsRefused() throws Exception {
        grant();
        File dir = folder("nfb");
        // A name of only spaces is refused. The folder stays empty and a message box appears.
        newFolder(dir, "  ");
        assertEquals(0, dir.list().length);
        assertNotNull(activity.findViewById(R.id.footer_msgbox_message));
    }

    @Test
    public void propertiesShowTheSelectedFile() throws Exception {
        File dir = folder("props", "e.txt");
        select(dir);
        // Properties open as the dialog screen, whose content tree is searched for a view showing
        // exactly the file's name.
        toolbarItem(PROPERTIES).performClick();
        assertTrue(StringDecoder.dialogScreen() instanceof FilePropertiesView);
        assertTrue(shows(((FilePropertiesView) StringDecoder.dialogScreen()).getContentView(), "e.txt"));
    }

    @Test
    public void sizesAndRatesShowAsNumbers() throws Exception {
        File images = folder("img"); // an image's dimensions and size (MB) under the browser
        // 620 by 620 pixels filled from a fixed seed, so the same image and file size come out on
        // every run.
        BufferedImage image = new BufferedImage(620, 620, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        // Pixel i goes to column i % 620 and row i / 620. For example i = 621 is column 1 of row
        // 1.
        for (int i = 0; i < 620 * 620; i++) image.setRGB(i % 620, i / 620, random.nextInt()); // noise: over 1 MB
        ImageIO.write(image, "png", new File(images, "a.png"));
        select(images);
        String props = ((TextView) footer().findViewById(R.id.footer_fileopenimage_tv_props)).getText().toString();
        // The regex expects the size in the form "1." with one digit after it and a trailing
        // space. Passing props as the message shows the actual text when the match fails.
        assertTrue(props, props.matches("620x620 / .* / 1\\.\\d "));
        File sounds = new File(activity.getExternalFilesDir(null), "snd"); // a sound's size (KiB) and sample rate
        sounds.mkdirs(); // (kHz) in its properties, on the storage (its path given as "n:/...") as on a phone
        WavResampleWriter writer = new WavResampleWriter();
        // A 44100 Hz, 16-bit, 2-channel WAV file in the storage folder.
        writer.setParams(new File(sounds, "a.wav").getPath(), 44100, 16, 2, null);
        // 4410 frames at 44100 Hz, so 0.1 s of audio.
        writer.setListener(new AudioBuffer(2, 16, 4410, 44100));
        // 4410 frames × 2 channels × 2 bytes = 17640 bytes of data, plus the 44 bytes that make
        // 17684. Divided by 1024 that is 17.27, shown as "17.3 ".
        writer.refresh(); // 17684 bytes
        select(sounds);
        toolbarItem(PROPERTIES).performClick();
        View view = ((FilePropertiesView) StringDecoder.dialogScreen()).getContentView();
        // shows matches whole texts, so the trailing spaces are part of the expected values. 44100
        // Hz appears as "44.1 ".
        assertTrue(shows(view, "17.3 ") && shows(view, "44.1 "));
    }

    @Test
    public void imagesOnTheStorageShowTheirPreviewFormatAndSize() throws Exception {
        File images = new File(activity.getExternalFilesDir(null), "pictures"); // under the storage root, as on a phone
        images.mkdirs();
        // Both images are written from the same 640×480 picture, one as JPEG and one as PNG.
        BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(image, "jpg", new File(images, "a.jpg"));
        ImageIO.write(image, "png", new File(images, "b.png"));
        // Row 0 is a.jpg and row 1 is b.png, matching the order of formats.
        FileExplorerList list = showBrowser(images);
        String[] formats = {"JPEG", "Portable Network Graphics"};
        for (int i = 0; i < formats.length; i++) {
            list.getChildAt(i).performClick();
            Drawable preview = ((ImageView) footer().findViewById(R.id.footer_fileopenimage_iv_preview)).getDrawable();
            // The preview keeps the full 640-pixel width, so it is the image itself rather than a
            // smaller version.
            assertEquals(640, ((BitmapDrawable) preview).getBitmap().getWidth());
            assertTrue(((TextView) footer().findViewById(R.id.footer_fileopenimage_tv_fmt)).getText().toString().endsWith(formats[i]));
            String props = ((TextView) footer().findViewById(R.id.footer_fileopenimage_tv_props)).getText().toString();
            // Width and height come first, then two further parts separated by " / ", the last
            // starting with a digit.
            assertTrue(props, props.matches("640x480 / .* / \\d.*"));
        }
    }

    @Test
    public void leavingTheSelectionKeepsTheShownFooterAsTheScreens() throws Exception {
        FileExplorerList list = select(folder("sel", "a.txt"));
        // A long press switches the browser into selection mode.
        list.performLongClick(); // the selection, with its own toolbar and footer
        // Index 0 of the toolbar shown at that moment, read again through the panel.
        toolbarItem(0).performClick(); // its exit
        assertSame(footer(), panel.getFooterView()); // what comes back after a message on this screen
    }

    private static boolean shows(View v, String text) {
        // Only a TextView whose whole text equals text counts; a partial match does not.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        // The loop condition checks for a ViewGroup on every pass, so a leaf view skips the loop
        // and the search is depth-first over all children.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
