/*
 * Opens the channel manager from the stereo group of the main toolbar, sets its lists and sliders,
 * and presses apply. applyAndWait polls until the editor is back, and the test then reads the
 * clip's channels. The clip has 1000 frames with a constant 1000 on the left and -1000 on the
 * right, so every output sample shows which source channel it came from and what gain was applied.
 * pick drives a drop-down by opening it and clicking an item in the AlertDialog it shows.
 */
package ru.syleno.audio.audioeditor.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import ru.syleno.audio.audioeditor.Views;
import ru.syleno.audio.audioeditor.Waits;
import ru.syleno.audio.audioeditor.MainActivity;
import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.actions.ChannelManager;
import ru.syleno.audio.audioeditor.controls.actions.EditorPanel;
import ru.syleno.audio.audioeditor.controls.actions.FileOpenPanel;
import ru.syleno.audio.audioeditor.controls.tools.filexplorers.FileExplorerList;
import ru.syleno.audio.audioeditor.encoders.WavResampleWriter;
import ru.syleno.audio.audioeditor.lang.AudioSource;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.TimeRange;
import ru.syleno.audio.audioeditor.util.StringDecoder;

/** The channel manager, opened from the stereo group of the main toolbar, rebuilds the clip's channels. */
@RunWith(RobolectricTestRunner.class)
public class ChannelManagerTest {

    /**
     * STEREO, UNDO and REDO index the main toolbar, CHANNEL_MANAGER indexes the stereo group, and
     * OPEN and APPLY index the manager's own toolbar, which is why 2 appears more than once.
     */
    private static final int UNDO = 10, REDO = 11, STEREO = 23, CHANNEL_MANAGER = 2, OPEN = 2, APPLY = 7;
    private static final int LENGTH = 1000;

    private MainActivity activity;
    private AudioSource clip;

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        clip = MainController.getInstance().getToolbarController().getClip();
        clip.reset(44100, 16, 2, LENGTH);
        AudioBuffer b = new AudioBuffer(2, 16, LENGTH, 44100);
        for (int i = 0; i < LENGTH; i++) {
            b.setSample(0, i, 1000);
            b.setSample(1, i, -1000);
        }
        clip.write(b, 0);
    }

    private View toolbarItem(int n) {
        return Views.toolbarItem(activity, n);
    }

    /** Opens a drop-down list and picks its item at index. */
    private static void pick(View list, int index) {
        list.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getListView().performItemClick(null, index, index);
        // Runs the work the item click posted, so the selection has taken effect before the next
        // step.
        ShadowLooper.idleMainLooper();
    }

    private void applyAndWait() throws Exception {
        toolbarItem(APPLY).performClick();
        // Up to 100 rounds of 50 ms, idling the main looper each time so the work posted by apply
        // can run.
        for (int i = 0; i < 100 && !(StringDecoder.dialogScreen() instanceof EditorPanel); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(StringDecoder.dialogScreen() instanceof EditorPanel);
    }

    @Test
    public void threeChannelsWithTheRightOneInTheMiddle() throws Exception {
        toolbarItem(STEREO).performClick();
        toolbarItem(CHANNEL_MANAGER).performClick();
        assertTrue(StringDecoder.dialogScreen() instanceof ChannelManager);
        View footer = ((ViewGroup) activity.findViewById(R.id.lt_footer)).getChildAt(0);
        // The footer's third child is the channel-count list; index 2 asks for 3 channels.
        pick(((ViewGroup) footer).getChildAt(2), 2); // 3 channels
        TableLayout sources = (TableLayout) activity.findViewById(R.id.channel_manager_channelsources_tl);
        // One header row plus one row for each of the 3 channels.
        assertEquals(4, sources.getChildCount()); // header and a row per channel
        // Row 2 is the second channel; its second and third cells choose the source and the
        // source's channel.
        TableRow second = (TableRow) sources.getChildAt(2);
        pick(second.getChildAt(1), 0); // source: the clip
        pick(second.getChildAt(2), 1); // its right channel
        applyAndWait();
        assertEquals(3, clip.getChannelCount());
        assertEquals(LENGTH, clip.getLength());
        AudioBuffer out = clip.read(new TimeRange(0, LENGTH - 1));
        assertEquals(1000, out.getSample(0, 10));
        assertEquals(-1000, out.getSample(1, 10));
        // The second channel carries the right channel's -1000, and the other two channels hold
        // 1000.
        assertEquals(1000, out.getSample(2, 10));
    }

    @Test
    public void undoOfOneChannelGivesTheStereoClipBackAndRedoTheMonoOne() throws Exception {
        toolbarItem(STEREO).performClick();
        toolbarItem(CHANNEL_MANAGER).performClick();
        // Index 0 asks for one channel, which turns the stereo clip mono.
        pick(((ViewGroup) Views.footer(activity)).getChildAt(2), 0); // 1 channel
        applyAndWait();
        assertEquals(1, clip.getChannelCount());
        assertTrue(toolbarItem(UNDO).isEnabled());
        toolbarItem(UNDO).performClick();
        Waits.waitFor(() -> StringDecoder.dialogScreen() instanceof EditorPanel, 100);
        assertEquals(2, clip.getChannelCount());
        // Undo must bring back the right channel's samples as well as the channel count.
        assertEquals(-1000, clip.read(new TimeRange(0, LENGTH - 1)).getSample(1, 10));
        toolbarItem(REDO).performClick();
        Waits.waitFor(() -> StringDecoder.dialogScreen() instanceof EditorPanel, 100);
        assertEquals(1, clip.getChannelCount());
        assertEquals(1000, clip.read(new TimeRange(0, LENGTH - 1)).getSample(0, 10));
    }

    @Test
    public void applyUnchangedKeepsTheClipsChannels() throws Exception {
        toolbarItem(STEREO).performClick();
        toolbarItem(CHANNEL_MANAGER).performClick();
        // Applying with nothing changed has to keep both channels and their values.
        applyAndWait();
        AudioBuffer out = clip.read(new TimeRange(0, LENGTH - 1));
        assertEquals(2, clip.getChannelCount());
        assertEquals(1000, out.getSample(0, 10));
        assertEquals(-1000, out.getSample(1, 10));
    }

    @Test
    public void halfGainOnTheLeftChannelHalvesIt() throws Exception {
        toolbarItem(STEREO).performClick();
        toolbarItem(CHANNEL_MANAGER).performClick();
        TableLayout strips = (TableLayout) activity.findViewById(R.id.channel_manager_shiftgain_tl);
        // The first cell of the first row is the left channel's strip, and its second child holds
        // the gain slider.
        ViewGroup left = (ViewGroup) ((TableRow) strips.getChildAt(0)).getChildAt(0);
        ((SeekBar) ((ViewGroup) left.getChildAt(1)).getChildAt(0)).setProgress(50); // gain 50 %
        applyAndWait();
        AudioBuffer out = clip.read(new TimeRange(0, LENGTH - 1));
        // 1000 at 50 % gain is 500, and the right channel is left alone.
        assertEquals(500, out.getSample(0, 10));
        assertEquals(-1000, out.getSample(1, 10));
    }

    @Test
    public void channelOfAnotherFileBecomesTheLeft() throws Exception {
        File folder = new File(activity.getExternalFilesDir(null), "in");
        folder.mkdirs();
        File mono = new File(folder, "mono.wav");
        // One channel held at 3000 throughout, so it cannot be mistaken for either of the clip's
        // channels.
        AudioBuffer b = new AudioBuffer(1, 16, LENGTH, 44100);
        for (int i = 0; i < LENGTH; i++) {
            b.setSample(0, i, 3000);
        }
        WavResampleWriter writer = new WavResampleWriter();
        writer.setParams(mono.getPath(), 44100, 16, 1, null);
        writer.setListener(b);
        // mono.wav has to exist on disk before the open panel lists the folder.
        writer.refresh();
        toolbarItem(STEREO).performClick();
        toolbarItem(CHANNEL_MANAGER).performClick();
        toolbarItem(OPEN).performClick();
        FileOpenPanel panel = (FileOpenPanel) StringDecoder.dialogScreen();
        FileExplorerList list = Views.browse(panel, folder);
        // The folder holds only mono.wav, so entry 0 is that file; it is clicked twice before the
        // panel hands control back to the channel manager.
        list.getChildAt(0).performClick();
        list.getChildAt(0).performClick();
        Waits.waitFor(() -> StringDecoder.dialogScreen() instanceof ChannelManager, 50);
        TableLayout sources = (TableLayout) activity.findViewById(R.id.channel_manager_channelsources_tl);
        TableRow first = (TableRow) sources.getChildAt(1), second = (TableRow) sources.getChildAt(2);
        // Once a file has been opened, source index 1 is that file and index 0 is still the clip.
        pick(first.getChildAt(1), 1); // source: file 1
        pick(first.getChildAt(2), 0); // its only channel
        pick(second.getChildAt(1), 0); // source: the clip
        pick(second.getChildAt(2), 1); // its right channel
        applyAndWait();
        AudioBuffer out = clip.read(new TimeRange(0, LENGTH - 1));
        // The left channel now comes from the file (3000), and the right still holds the clip's
        // -1000.
        assertEquals(3000, out.getSample(0, 10));
        assertEquals(-1000, out.getSample(1, 10));
    }
}
