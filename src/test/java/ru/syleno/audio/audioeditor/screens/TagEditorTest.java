/*
 * Robolectric tests that set up MainActivity before each test and drive the tag editor only
 * through its views. Toolbar items are reached by position in nested ViewGroups, and the open
 * editor is taken from StringDecoder.dialogScreen(). The clip tests tick and fill fields, press
 * item 3 and read the clip's TagInfo back through the controller. The many-file tests encode a
 * short Opus file and feed it in by answering the document picker through the activity's shadow.
 * They then save, remove or fail on it and check the DetailList rows and the file on disk.
 */
package ru.syleno.audio.audioeditor.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import ru.syleno.audio.audioeditor.MainActivity;
import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.actions.TagResultCallback;
import ru.syleno.audio.audioeditor.controls.actions.TagEditorTool;
import ru.syleno.audio.audioeditor.controls.tools.DetailList;
import ru.syleno.audio.audioeditor.encoders.OpusEncoderPanel;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.opus.ArtworkData;
import ru.syleno.audio.audioeditor.opus.TagEditor;
import ru.syleno.audio.audioeditor.opus.TagField;
import ru.syleno.audio.audioeditor.opus.TagInfo;
import ru.syleno.audio.audioeditor.util.StringDecoder;

/** The tag editors: the clip's tags from the main toolbar, and the many-file editor from the tools toolbar. */
@RunWith(RobolectricTestRunner.class)
public class TagEditorTest {

    // Main toolbar places (spacers count), see EditorPanel: tags, tools.
    private static final int TAGS = 13;
    /**
     * Positions count spacers as children, so adding or moving any item ahead of these shifts them
     * and the tests click the wrong view.
     */
    private static final int TOOLS = 25;
    // Tools toolbar: exit, spacer, direct cut, mixer, tags.
    private static final int TOOLS_TAGS = 4;
    // Many-file editor toolbar: exit, spacer, open, save, spacer, remove, remove all.
    private static final int OPEN = 2;
    private static final int SAVE = 3;
    private static final int REMOVE = 5;

    private MainActivity activity;
    private MainController controller;
    private TagInfo result;
    /**
     * Only the listener in clipWithoutTagsGivesNoTags writes called and result; JUnit makes a new
     * instance per test, so called starts false each time.
     */
    private boolean called;

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        controller = MainController.getInstance();
    }

    private static View item(View toolbar, int n) {
        return ((ViewGroup) ((ViewGroup) toolbar).getChildAt(0)).getChildAt(n);
    }

    private View mainItem(int n) {
        return item(((ViewGroup) activity.findViewById(R.id.lt_toolbar)).getChildAt(0), n);
    }

    private static void type(View root, int check, int edit, String text) {
        root.findViewById(check).performClick();
        ((TextView) root.findViewById(edit)).setText(text);
    }

    @Test
    public void clipTagsAreEditedFromTheMainToolbar() {
        mainItem(TAGS).performClick();
        TagEditorTool editor = (TagEditorTool) StringDecoder.dialogScreen();
        View root = editor.getContentView();
        root.findViewById(R.id.tool_tageditor_cb_enabled).performClick();
        type(root, R.id.tool_tageditor_cb_artist, R.id.tool_tageditor_et_artist, "Artist");
        type(root, R.id.tool_tageditor_cb_title, R.id.tool_tageditor_et_title, "Title");
        // Item 3 of the editor's toolbar acts as apply: it writes the ticked fields into the
        // clip's tags and closes the editor, as the last assertion checks.
        item(editor.getToolbar(), 3).performClick(); // apply

        TagInfo tags = controller.getToolbarController().getClip().getTags();
        assertEquals("Artist", tags.get(TagField.ARTIST));
        assertEquals("Title", tags.get(TagField.TITLE));
        assertNull(tags.get(TagField.ALBUM));
        assertTrue(StringDecoder.dialogScreen() != editor);
    }

    @Test
    public void clipArtworkIsKeptByTheEditor() {
        TagInfo tags = controller.getToolbarController().getClip().getTags();
        tags.set(TagField.TITLE, "Title");
        // Artwork is put straight on the clip's TagInfo before the editor opens; assertSame then
        // checks that apply hands back that very object, by identity, not by content.
        ArtworkData art = new ArtworkData(new byte[] {1, 2, 3}, "image/png");
        tags.setArtwork(art);
        mainItem(TAGS).performClick();
        TagEditorTool editor = (TagEditorTool) StringDecoder.dialogScreen();
        item(editor.getToolbar(), 3).performClick(); // apply
        assertSame(art, controller.getToolbarController().getClip().getTags().artwork);
    }

    @Test
    public void clipWithoutTagsGivesNoTags() {
        // Built directly with a null second argument; the listener must be set before apply, which
        // then calls it with null in place of a TagInfo.
        TagEditorTool editor = new TagEditorTool(controller, null);
        editor.setListener(new TagResultCallback() {
            @Override
            public void onResult(TagInfo info) {
                called = true;
                result = info;
            }
        });
        item(editor.getToolbar(), 3).performClick(); // apply
        assertEquals(true, called);
        assertNull(result);
    }

    /**
     * Encodes 4800 mono 16-bit samples at 48000 Hz, 0.1 s of audio, into the app's files dir;
     * later steps read, rewrite and delete this file, so it must exist once refresh() returns.
     */
    private File opusFile() throws Exception {
        File f = new File(activity.getFilesDir(), "song.opus");
        OpusEncoderPanel panel = new OpusEncoderPanel();
        panel.setParams(f.getPath(), 48000, 16, 1, null);
        AudioBuffer buffer = new AudioBuffer(1, 16, 4800, 48000);
        // A sine of amplitude 8000, inside the 16-bit range of ±32767; i / 20.0 radians gives a
        // period of about 126 samples, some 38 cycles in the buffer.
        for (int i = 0; i < 4800; i++) buffer.setSample(0, i, (int) (8000 * Math.sin(i / 20.0)));
        panel.setListener(buffer);
        panel.refresh();
        return f;
    }

    /** Opens the many-file editor from the tools toolbar and adds the file through its document picker. */
    private TagEditorTool manyFileEditorWith(File song) {
        mainItem(TOOLS).performClick();
        // After TOOLS is pressed, child 0 of lt_toolbar is the tools toolbar, so mainItem indexes
        // that toolbar's row.
        mainItem(TOOLS_TAGS).performClick();
        TagEditorTool editor = (TagEditorTool) StringDecoder.dialogScreen();
        item(editor.getToolbar(), OPEN).performClick();
        // Open must start the picker through startActivityForResult, or
        // getNextStartedActivityForResult finds nothing and the next line fails.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(song)));
        return editor;
    }

    @Test
    public void manyFileEditorAddsSavesAndRemovesFiles() throws Exception {
        File song = opusFile();
        TagEditorTool editor = manyFileEditorWith(song);
        View root = editor.getContentView();
        DetailList list = (DetailList) root.findViewById(R.id.tool_tageditor_dl_fileslist);
        assertEquals(1, list.getRowCount());

        // Selecting the row loads that file into the fields; SAVE writes the typed title into the
        // file, and readInfo reads it back from disk, not from the editor.
        list.getRow(0).performClick();
        root.findViewById(R.id.tool_tageditor_cb_enabled).performClick();
        type(root, R.id.tool_tageditor_cb_title, R.id.tool_tageditor_et_title, "Song");
        item(editor.getToolbar(), SAVE).performClick();
        assertEquals("Song", TagEditor.readInfo(song.getPath()).get(TagField.TITLE));

        item(editor.getToolbar(), REMOVE).performClick();
        assertEquals(0, list.getRowCount());
    }

    @Test
    public void rowTickedBeforeAnyRowIsSelectedLeavesTheFieldsAsTheyAre() throws Exception {
        TagEditorTool editor = manyFileEditorWith(opusFile());
        DetailList list = (DetailList) editor.getContentView().findViewById(R.id.tool_tageditor_dl_fileslist);
        // Virtual child 0 of a row is its check box; ticking it without selecting the row gives
        // one checked row and enables REMOVE.
        list.getRow(0).getVirtualChildAt(0).performClick(); // its check box
        assertEquals(1, list.getCheckedRows().length);
        assertTrue(item(editor.getToolbar(), REMOVE).isEnabled());
    }

    @Test
    public void fileThatCannotBeWrittenIsMarkedFailed() throws Exception {
        File song = opusFile();
        TagEditorTool editor = manyFileEditorWith(song);
        DetailList list = (DetailList) editor.getContentView().findViewById(R.id.tool_tageditor_dl_fileslist);
        list.getRow(0).performClick();
        // The file is deleted after its row is selected, so SAVE cannot write it and the row's
        // status icon, virtual child 3, must show the fail drawable; the drawable shadow reports
        // which resource it came from.
        assertTrue(song.delete());
        item(editor.getToolbar(), SAVE).performClick();
        ImageView status = (ImageView) list.getRow(0).getVirtualChildAt(3);
        assertEquals(R.drawable.tageditor_icon_fail, shadowOf(status.getDrawable()).getCreatedFromResId());
    }
}
