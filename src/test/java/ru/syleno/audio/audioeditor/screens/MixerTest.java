/*
 * Tests of the mixer screen. start resets the toolbar controller's clip to 1000 stereo frames with
 * left 1000 and right 3000. openWithSecondFile writes a 500-frame WAV of 2000s and picks it
 * through the mixer's open panel. mix presses start, waits for the editor to return and reads the
 * whole clip back. Each test sets volume, offset, mute or mode before mixing and checks single
 * samples whose expected values follow from these two signals. settle runs after each test so that
 * no background work carries into the next one.
 */
package ru.syleno.audio.audioeditor.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import ru.syleno.audio.audioeditor.Views;
import ru.syleno.audio.audioeditor.MainActivity;
import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.Waits;
import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.actions.EditorPanel;
import ru.syleno.audio.audioeditor.controls.actions.FileOpenPanel;
import ru.syleno.audio.audioeditor.controls.actions.MixerScreen;
import ru.syleno.audio.audioeditor.controls.std.SeekBarHorizontal;
import ru.syleno.audio.audioeditor.controls.tools.filexplorers.FileExplorerList;
import ru.syleno.audio.audioeditor.encoders.WavResampleWriter;
import ru.syleno.audio.audioeditor.lang.AudioSource;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.util.StringDecoder;

/** The mixer, opened from the tools group of the main toolbar, mixes a second file into the clip. */
@RunWith(RobolectricTestRunner.class)
public class MixerTest {

    /**
     * Child indexes of the toolbar on show: MIXER is in the tools group, while OPEN and START are
     * on the mixer's own toolbar.
     */
    private static final int TOOLS = 25, MIXER = 3, OPEN = 2, START = 5;

    private MainActivity activity;
    private AudioSource clip;

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Returning to the main screen makes the first TOOLS click land on the main toolbar.
        MainController.getInstance().resetToMainScreen();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        clip = MainController.getInstance().getToolbarController().getClip();
        // The clip becomes 1000 frames long, the length the later checks expect to stay unchanged.
        clip.reset(44100, 16, 2, 1000);
        AudioBuffer b = new AudioBuffer(2, 16, 1000, 44100);
        for (int i = 0; i < 1000; i++) {
            b.setSample(0, i, 1000);
            b.setSample(1, i, 3000);
        }
        // Writing at position 0 fills all 1000 frames of the clip with the buffer.
        clip.write(b, 0);
        // All settings keys are hidden (""), so every screen shares one stored value, and SenderPage
        // has left its folder path there; the mixer reads it as its mode index. Leave the index of
        // MIX_ALL, as the mixer's mode list stores it.
        MainController.getInstance().getSettingsStore().setValue(new WavResampleWriter(), "", "0");
    }

    @After
    public void settle() throws Exception {
        // Waits for background work the test started to end before the next test builds its
        // activity.
        Waits.settle();
    }

    private View toolbarItem(int n) {
        return Views.toolbarItem(activity, n);
    }

    /** Opens the mixer and loads a 500-frame stereo file of 2000s through its open button. */
    private MixerScreen openWithSecondFile() throws Exception {
        File folder = new File(activity.getExternalFilesDir(null), "mix");
        folder.mkdirs();
        AudioBuffer s = new AudioBuffer(2, 16, 500, 44100);
        for (int i = 0; i < 500; i++) {
            s.setSample(0, i, 2000);
            s.setSample(1, i, 2000);
        }
        WavResampleWriter writer = new WavResampleWriter();
        writer.setParams(new File(folder, "second.wav").getPath(), 44100, 16, 2, null);
        writer.setListener(s);
        writer.refresh();
        toolbarItem(TOOLS).performClick();
        toolbarItem(MIXER).performClick();
        MixerScreen mixer = (MixerScreen) StringDecoder.dialogScreen();
        toolbarItem(OPEN).performClick();
        FileOpenPanel panel = (FileOpenPanel) StringDecoder.dialogScreen();
        // The folder holds only second.wav, so it is row 0.
        FileExplorerList list = Views.browse(panel, folder);
        list.getChildAt(0).performClick();
        // The row is clicked a second time, after which the test waits for the mixer to be back on
        // top with the file taken.
        list.getChildAt(0).performClick();
        Waits.waitFor(() -> StringDecoder.dialogScreen() == mixer, 50);
        assertEquals(mixer, StringDecoder.dialogScreen());
        return mixer;
    }

    /** Drags a jog slider by pixels to the right. */
    private void drag(int id, int pixels) {
        View slider = activity.findViewById(id);
        long now = SystemClock.uptimeMillis();
        // A down, a move by the given pixels and an up at one time stamp, all at y 10, make a
        // single drag to the right.
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100 + pixels, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100 + pixels, 10, 0));
    }

    private AudioBuffer mix() throws Exception {
        toolbarItem(START).performClick();
        Waits.waitFor(() -> StringDecoder.dialogScreen() instanceof EditorPanel, 50);
        assertTrue(StringDecoder.dialogScreen() instanceof EditorPanel);
        // read(null) returns the clip's samples after the mix has been written into it.
        return clip.read(null);
    }

    @Test
    public void secondFileAtHalfVolumeAndOffsetIsAddedToTheClip() throws Exception {
        openWithSecondFile();
        ((SeekBarHorizontal) activity.findViewById(R.id.mixer_sb_vol2)).setValue(50);
        // One pixel moves the second file to start at frame 256, so its 500 frames cover 256 to
        // 755.
        drag(R.id.mixer_psl_tk2, 1); // a pixel of the lane: a waveform point, 256 frames
        AudioBuffer out = mix();
        assertEquals(1000, clip.getLength()); // the second file ends at 756, inside the clip
        // Frame 255 is before the offset, so only the clip's left 1000 remains.
        assertEquals(1000, out.getSample(0, 255));
        assertEquals(2000, out.getSample(0, 256));
        // Right 3000 plus half of 2000 gives 4000 on the second file's last frame, 755.
        assertEquals(4000, out.getSample(1, 755));
        // Frame 999 is past the second file, so only the clip's right 3000 remains.
        assertEquals(3000, out.getSample(1, 999));
    }

    @Test
    public void mutedClipLeavesOnlyTheSecondFile() throws Exception {
        openWithSecondFile();
        activity.findViewById(R.id.mixer_btn_tk1mute).performClick();
        AudioBuffer out = mix();
        // With the clip muted, frame 10 holds only the second file's 2000.
        assertEquals(2000, out.getSample(0, 10));
        // The second file ends at frame 499, so frame 600 is silent.
        assertEquals(0, out.getSample(1, 600));
    }

    @Test
    public void firstLeftSecondRightPutsEachTrackDownmixedOnItsSide() throws Exception {
        openWithSecondFile();
        activity.findViewById(R.id.mixer_ddl_mode).performClick();
        // Item 1 of the mode list is the first track on the left and the second on the right.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AudioBuffer out = mix();
        // The clip downmixed to one channel, (1000 + 3000) / 2, gives 2000 on the left.
        assertEquals(2000, out.getSample(0, 10));
        // The second file downmixed, (2000 + 2000) / 2, gives 2000 on the right.
        assertEquals(2000, out.getSample(1, 10));
        // The right side carries only the second file, which has ended by frame 600.
        assertEquals(0, out.getSample(1, 600));
    }

    @Test
    public void startWithoutASecondFileShowsAMessageAndKeepsTheClip() {
        toolbarItem(TOOLS).performClick();
        toolbarItem(MIXER).performClick();
        // START is pressed without opening a second file.
        toolbarItem(START).performClick();
        View footer = ((ViewGroup) activity.findViewById(R.id.lt_footer)).getChildAt(0);
        assertTrue(footer.findViewById(R.id.footer_msgbox_message) != null);
        // The clip keeps its 1000 frames, so nothing was mixed in.
        assertEquals(1000, clip.getLength());
    }
}
