/*
 * Robolectric tests of the markers screen and the export of segments between markers, run against
 * a freshly set-up MainActivity. Before each test the main screen is restored, a one-second silent
 * clip of 48000 mono 16-bit samples is loaded, and two markers, a at 12000 and b at 36000, are
 * added through the toolbar and footer. item() reads whichever toolbar is showing, so the index
 * constants only fit the screen in use at that moment. After each test Waits.settle lets
 * outstanding work end before the next test builds its activity.
 */
package ru.syleno.audio.audioeditor.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import ru.syleno.audio.audioeditor.Views;
import ru.syleno.audio.audioeditor.MainActivity;
import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.Waits;
import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.controls.graph.PeakEditor;
import ru.syleno.audio.audioeditor.controls.tools.DestinationView;
import ru.syleno.audio.audioeditor.decode.AudioDecodeTask;
import ru.syleno.audio.audioeditor.encoders.WavResampleWriter;
import ru.syleno.audio.audioeditor.lang.AudioSource;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.TrackModel;
import ru.syleno.audio.audioeditor.opus.TagEditor;
import ru.syleno.audio.audioeditor.opus.TagField;
import ru.syleno.audio.audioeditor.util.StringDecoder;

/** Markers: added at the cursor, renamed, moved and removed in their list, and the clip exported one file per segment. */
@RunWith(RobolectricTestRunner.class)
public class MarkerJobsTest {

    // Places on the main toolbar and on the markers screen's toolbars (spacers count).
    private static final int MARKERS = 15, MANAGE = 16;
    /**
     * Several screens share index values: APPLY and SETTINGS are both 2, on different toolbars.
     */
    private static final int EXIT = 0, APPLY = 2, REMOVE = 4, REMOVE_ALL = 5, EXPORT = 7, SETTINGS = 2, START = 3;

    private MainActivity activity;
    private TrackModel model;

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Returns to the main screen so that the main toolbar indices hold at the start of each
        // test.
        MainController.getInstance().resetToMainScreen();
        model = MainController.getInstance().getToolbarController();
        // reset sets the rate, bit depth, channel count and length. The silent buffer is then
        // written from frame 0 to fill all 48000 frames.
        model.getClip().reset(48000, 16, 1, 48000); // 1 s of silence
        model.getClip().write(new AudioBuffer(1, 16, 48000, 48000), 0);
        // Called after the clip has been replaced, so the editor works from the new clip.
        Views.editor().reapplyState();
        // All settings keys are hidden (""), so every screen shares one stored value; the markers
        // screen reads its format's name there, and all encoder names are hidden ("") too.
        MainController.getInstance().getSettingsStore().setValue(new WavResampleWriter(), "", "");
        // 12000 and 36000 are 0.25 s and 0.75 s at 48 kHz, splitting the clip into parts of 12000,
        // 24000 and 12000 samples.
        addMarker(12000, "a");
        addMarker(36000, "b");
    }

    @After
    public void settle() throws Exception {
        Waits.settle();
    }

    private View footer() {
        return Views.footer(activity);
    }

    private View item(int n) {
        // lt_toolbar holds the current toolbar as its first child, and that toolbar holds the row
        // of buttons as its own first child.
        View toolbar = ((ViewGroup) activity.findViewById(R.id.lt_toolbar)).getChildAt(0);
        return ((ViewGroup) ((ViewGroup) toolbar).getChildAt(0)).getChildAt(n);
    }

    private ViewGroup list() {
        // The workspace's first child is the marker list while the markers screen is open.
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.lt_workspace)).getChildAt(0);
    }

    private void addMarker(long at, String name) {
        ((PeakEditor) Views.editor().getContentView()).setEndMarker(at);
        // The marker is placed at the cursor set just above, so setEndMarker must come first.
        item(MARKERS).performClick();
        ((TextView) footer().findViewById(R.id.footer_radio_panels_search_et_search)).setText(name);
        item(APPLY).performClick();
    }

    /** Chooses the folder in the export footer's folder list, then starts the export. */
    private void exportTo(File dir) throws Exception {
        footer().findViewById(R.id.footer_markersexport_ddl_dest).performClick();
        // The folder list opens as an alert dialog; Robolectric keeps the latest one so the test
        // can reach it.
        AlertDialog chooser = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((DestinationView) shadowOf(chooser).getView()).setPath(dir.getPath()); // where the user went
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the dialog's button so that the footer holds the chosen folder
        // before start is pressed.
        ShadowLooper.idleMainLooper();
        item(START).performClick();
        // The export counts as finished once the editor is the dialog screen again.
        Waits.waitFor(() -> StringDecoder.dialogScreen() == Views.editor(), 100);
    }

    @Test
    public void markersAreRenamedMovedAndRemovedInTheList() {
        item(MANAGE).performClick();
        // Row 0 is the unnamed start marker at 0, so row 1 is "a".
        list().getChildAt(1).performClick(); // "a"
        ((TextView) footer().findViewById(R.id.footer_markersedit_et_setname)).setText("intro");
        TextView time = (TextView) footer().findViewById(R.id.footer_markersedit_et_timecode);
        // 0.90 s × 48000 = 43200, which places intro after b at 36000.
        time.setText("00:00:00.90");
        time.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // After the move the list re-sorts, so row 1 is now "b", which is then removed.
        list().getChildAt(1).performClick(); // "b" comes first now
        item(REMOVE).performClick();
        item(APPLY).performClick();
        item(EXIT).performClick();
        // Left are the unnamed marker at 0 and intro at 43200. The change reaches the model only
        // through APPLY.
        assertEquals("[ [Pos: 0], intro [Pos: 43200]]", model.getMarkers().toString());
    }

    @Test
    public void removeAllEmptiesTheMarkersAndDisablesExport() {
        item(MANAGE).performClick();
        item(REMOVE_ALL).performClick();
        // With no markers left there are no segments, so export is disabled even before the change
        // is applied.
        assertFalse(item(EXPORT).isEnabled());
        item(APPLY).performClick();
        assertTrue(model.getMarkers().isEmpty());
    }

    @Test
    public void segmentsBetweenMarkersAreExportedOneFileEach() throws Exception {
        // A new temporary folder, so files from earlier runs cannot satisfy the checks.
        File dir = Files.createTempDirectory("segments").toFile();
        item(MANAGE).performClick();
        item(EXPORT).performClick();
        item(SETTINGS).performClick(); // the encoder's settings, applied: back to the export footer
        item(APPLY).performClick();
        exportTo(dir);
        // Each part is a file name and its expected length in samples. The part before the first
        // marker is named "(0)", and each later part takes the name of the marker that starts it:
        // 12000 to 36000 is 24000 samples, and 36000 to 48000 is 12000.
        String[][] parts = {{"(0)", "12000"}, {"a", "24000"}, {"b", "12000"}};
        for (String[] part : parts) {
            String path = new File(dir, part[0] + ".opus").getPath();
            // Decoding goes to a raw file beside the exported one at the clip's format, and back
            // reports the decoded length.
            AudioSource back = new AudioSource(48000, 16, 1, 0, new File(dir, part[0] + ".raw").getPath());
            AudioDecodeTask task = new AudioDecodeTask();
            task.load(path, back);
            assertEquals(ProcessState.FINISHED, task.getState());
            // A tolerance of 960 samples, which is 20 ms at 48 kHz.
            assertEquals(Long.parseLong(part[1]), back.getLength(), 960);
            // Each exported file carries its segment's name as its title tag.
            assertEquals(part[0], TagEditor.readInfo(path).get(TagField.TITLE));
        }
    }
}
