/*
 * Drives the whole activity under Robolectric: each test clicks toolbar items by position, waits
 * for the editor screen to come back and then reads the clip's samples. start builds MainActivity,
 * takes the clip from the MainController singleton and resets to the main screen. ramp fills that
 * clip with known values, and press, generate and undo wrap the click sequences. In the preview
 * tests PcmShadow replaces AudioTrack's short write, so the frames played and their peak level can
 * be counted.
 */
package ru.syleno.audio.audioeditor.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.media.AudioTrack;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLooper;

import ru.syleno.audio.audioeditor.Views;
import ru.syleno.audio.audioeditor.MainActivity;
import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.Waits;
import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.actions.EditorPanel;
import ru.syleno.audio.audioeditor.controls.std.SeekBarHorizontal;
import ru.syleno.audio.audioeditor.lang.AudioSource;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.TimeRange;
import ru.syleno.audio.audioeditor.util.StringDecoder;

/** Tools of the edit and stereo toolbars (tone generator, reverse, mono to stereo), a filter's preview, and undo. */
@RunWith(RobolectricTestRunner.class)
public class ToolEffectsTest {

    /**
     * These are positions passed to Views.toolbarItem. press clicks a group's item, then an item
     * of the toolbar that the first click brings up.
     */
    static final int EDIT = 8, UNDO = 10, VOLUME = 18, STEREO = 23;
    static final int GENERATOR = 7, REVERSE = 9, MONO_TO_STEREO = 6;
    /**
     * 8820 frames is 0.2 s at 44.1 kHz.
     */
    static final int LENGTH = 8820;

    MainActivity activity;
    MainController controller;
    AudioSource clip;

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        controller = MainController.getInstance();
        clip = controller.getToolbarController().getClip();
        // Idling the main looper lets posted startup work run before the screen is reset.
        ShadowLooper.idleMainLooper();
        controller.resetToMainScreen();
    }

    @After
    public void settle() throws Exception {
        Waits.settle();
    }

    /** Fills the clip (44.1 kHz, 16 bit) with a ramp: sample i of channel c is (c + 1) * i. */
    void ramp(int channels) throws Exception {
        clip.reset(44100, 16, channels, LENGTH);
        AudioBuffer b = new AudioBuffer(channels, 16, LENGTH, 44100);
        for (int c = 0; c < channels; c++) {
            for (int i = 0; i < LENGTH; i++) {
                // For example, channel 1 at frame 10 holds 20. The largest value, 2 × 8819 =
                // 17638, fits in 16 bits.
                b.setSample(c, i, (c + 1) * i);
            }
        }
        clip.write(b, 0);
        // The clip was changed behind the editor, so its toolbars are refreshed.
        Views.editor().refreshToolbars();
    }

    View toolbarItem(int n) {
        return Views.toolbarItem(activity, n);
    }

    View content() {
        return Views.content(activity);
    }

    void press(int group, int button) {
        toolbarItem(group).performClick();
        toolbarItem(button).performClick();
        // Idling runs whatever the two clicks posted to the main looper.
        ShadowLooper.idleMainLooper();
    }

    void waitEditor() throws Exception {
        Waits.waitFor(() -> StringDecoder.dialogScreen() instanceof EditorPanel, 100);
        // The screen's string is the failure message, so a wrong screen is named in the report.
        assertTrue(String.valueOf(StringDecoder.dialogScreen()), StringDecoder.dialogScreen() instanceof EditorPanel);
    }

    void undo() throws Exception {
        toolbarItem(UNDO).performClick();
        waitEditor();
    }

    /** Opens the tone generator, moves its frequency slider to hz and presses apply. */
    void generate(int hz) throws Exception {
        press(EDIT, GENERATOR);
        ((SeekBarHorizontal) content().findViewById(R.id.tool_samplegenerator_sb_wavefreq)).setValue(hz);
        // Item 2 of the tool's toolbar is pressed as apply.
        toolbarItem(2).performClick();
        waitEditor();
    }

    @Test
    public void generatorInsertsATone() throws Exception {
        ramp(2);
        // All the generator's keys are "" (hidden strings): the one value the frequency slider
        // leaves stands for the start, the length (samples), the frequency (Hz) and the level (dB).
        press(EDIT, GENERATOR);
        ((SeekBarHorizontal) content().findViewById(R.id.tool_samplegenerator_sb_wavefreq)).setValue(1500);
        String shown = ((TextView) content().findViewById(R.id.tool_samplegenerator_tv_wavefreq_v)).getText().toString();
        // 1500 on the slider is shown in kHz, as "1.5 " followed by the unit.
        assertTrue(shown, shown.startsWith("1.5 ")); // kHz
        // Going back to the main screen lets generate open the generator afresh.
        controller.resetToMainScreen();
        generate(20);
        // generate(20) inserts 20 frames. The first 20 ramp values stay, a tone fills 20..39, and
        // the old frames 20..39 move to 40..59.
        assertEquals(LENGTH + 20, clip.getLength());
        AudioBuffer b = clip.read(null);
        for (int k = 0; k < 20; k++) {
            assertEquals(k, b.getSample(0, k));
            // For k = 1 the expected value is 32767 × 10 × sin(2π × 20 / 44100), about 933.7,
            // which truncates to 933 and is checked within 1.
            assertEquals((long) (32767 * 10 * Math.sin(2 * Math.PI * 20 * k / 44100)), b.getSample(0, 20 + k), 1);
            assertEquals(20 + k, b.getSample(0, 40 + k));
        }
    }

    @Test
    public void reverseReversesTheSelectionAndEachJobIsOneUndoStep() throws Exception {
        ramp(2);
        controller.getToolbarController().setSelection(new TimeRange(100, 1099));
        press(EDIT, REVERSE);
        waitEditor();
        AudioBuffer b = clip.read(null);
        for (int i = 0; i < LENGTH; i++) {
            // Inside 100..1099, position i takes the old sample 1199 - i, so 100 gets 1099 and
            // 1099 gets 100. Channel 1 holds twice each value.
            int was = i < 100 || i > 1099 ? i : 1199 - i;
            assertEquals(was, b.getSample(0, i));
            assertEquals(2 * was, b.getSample(1, i));
        }
        generate(20);
        // The first undo removes only the tone, so the length is back and the reversal stays (1099
        // at frame 100). The second undo takes back the reversal.
        undo();
        assertEquals(LENGTH, clip.getLength());
        assertEquals(1099, clip.read(null).getSample(0, 100));
        undo();
        assertEquals(100, clip.read(null).getSample(0, 100));
    }

    @Test
    public void withoutSelectionTheWholeClipIsReversed() throws Exception {
        int length = 150001; // more than two of reverse's chunks
        clip.reset(44100, 16, 1, length);
        AudioBuffer b = new AudioBuffer(1, 16, length, 44100);
        for (int i = 0; i < length; i++) {
            b.setSample(0, i, i % 30000);
        }
        clip.write(b, 0);
        controller.getToolbarController().setSelection(null);
        press(EDIT, REVERSE);
        waitEditor();
        b = clip.read(null);
        for (int i = 0; i < length; i++) {
            // For example, i = 1 expects 149999 % 30000 = 29999.
            assertEquals("at " + i, (length - 1 - i) % 30000, b.getSample(0, i));
        }
    }

    /** Records the 16-bit PCM the player writes. */
    @Implements(AudioTrack.class)
    public static class PcmShadow extends ShadowAudioTrack {
        /**
         * The counters are static so the test can read them without the shadow instance. They are
         * volatile so the polling waits see writes made on another thread.
         */
        static volatile int frames, peak;

        @Implementation
        protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
            for (int i = offset; i < offset + size; i++) {
                peak = Math.max(peak, Math.abs(data[i]));
            }
            // size counts shorts, and each stereo frame has two.
            frames += size / 2; // stereo
            // Every short is reported as written.
            return size;
        }
    }

    /** Opens the volume filter (+6 dB) on the selection, presses its play button and waits until frames were played and the filter screen is back. */
    void preview(TimeRange selection, int frames) throws Exception {
        // The counters are static and outlive a test, so each preview starts them at zero.
        PcmShadow.frames = PcmShadow.peak = 0;
        controller.getToolbarController().setSelection(selection);
        // Item 5 of the volume group is pressed, then its slider is set to +6 dB.
        press(VOLUME, 5);
        ((SeekBarHorizontal) content().findViewById(R.id.filter_volume_sb0)).setValue(6);
        // The footer view is kept so that later checks can confirm, by identity, that the filter
        // screen's footer came back.
        View footer = ((ViewGroup) activity.findViewById(R.id.lt_footer)).getChildAt(0);
        footer.findViewById(R.id.footer_filter_playpausebtn).performClick();
        // Waits first for at least the expected frames, then for that same footer to return.
        Waits.waitFor(() -> PcmShadow.frames >= frames, 100);
        Waits.waitFor(() -> ((ViewGroup) activity.findViewById(R.id.lt_footer)).getChildAt(0) == footer, 50);
        Waits.idle(5); // a preview that doesn't stop goes on writing
        assertSame(footer, ((ViewGroup) activity.findViewById(R.id.lt_footer)).getChildAt(0));
    }

    @Test
    @Config(shadows = PcmShadow.class)
    public void previewPlaysTheSelectionThroughTheFilterAndLeavesTheClip() throws Exception {
        ramp(2);
        preview(new TimeRange(0, 2999), 3000); // longer than 2048: no question
        // Exactly 3000 frames are written: the 0..2999 selection and no more.
        assertEquals(3000, PcmShadow.frames);
        // Channel 1's largest value is 2 × 2999 = 5998, so +6 dB gives about 11966. The delta of
        // 12 covers rounding.
        assertEquals(2 * 3000 * 1.995, PcmShadow.peak, 12); // channel 1 holds the larger ramp
        // Frame 2999 of channel 0 still holds 2999, so the preview did not change the clip.
        assertEquals(2999, clip.read(null).getSample(0, 2999));
    }

    @Test
    @Config(shadows = PcmShadow.class)
    public void previewStopsAfterTenSeconds() throws Exception {
        // The clip is 11 s long, one second more than the 441000 frames (10 s) the preview is
        // expected to play.
        clip.reset(44100, 16, 2, 44100 * 11);
        preview(new TimeRange(0, 44100 * 11 - 1), 441000);
        assertEquals(441000, PcmShadow.frames);
    }

    @Test
    public void undoOfMonoToStereoGivesTheMonoClipBack() throws Exception {
        ramp(1);
        press(STEREO, MONO_TO_STEREO);
        toolbarItem(2).performClick(); // apply
        waitEditor();
        // Applying mono to stereo gives the clip two channels.
        assertEquals(2, clip.getChannels());
        undo();
        assertEquals(1, clip.getChannels());
        // After undo the last ramp value, 8819, is back in the single channel.
        assertEquals(LENGTH - 1, clip.read(null).getSample(0, LENGTH - 1));
    }
}
