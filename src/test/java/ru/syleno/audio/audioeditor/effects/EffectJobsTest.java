package ru.syleno.audio.audioeditor.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import ru.syleno.audio.audioeditor.Views;
import ru.syleno.audio.audioeditor.MainActivity;
import ru.syleno.audio.audioeditor.Waits;
import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.controls.Task;
import ru.syleno.audio.audioeditor.controls.actions.EditorPanel;
import ru.syleno.audio.audioeditor.controls.actions.FilterFooter;
import ru.syleno.audio.audioeditor.controls.actions.SelectionPanel;
import ru.syleno.audio.audioeditor.controls.std.SeekBarHorizontal;
import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownList;
import ru.syleno.audio.audioeditor.effects.equalizer2.FilterDelay;
import ru.syleno.audio.audioeditor.lang.AudioSource;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.SettingsStore;
import ru.syleno.audio.audioeditor.lang.TimeRange;
import ru.syleno.audio.audioeditor.util.StringDecoder;

/** Effects applied from the editor's toolbar through their settings screens (or at once). */
@RunWith(RobolectricTestRunner.class)
public class EffectJobsTest {

    // Places on the main toolbar (spacers count), as EditorPanel adds them
    static final int VOLUME = 18, SPECIAL = 19, KARAOKE = 21, CLEANING = 22, STEREO = 23, UNDO = 10;
    static final int LENGTH = 8820;

    MainActivity activity;
    MainController controller;
    AudioSource clip;
    int length = LENGTH;

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        controller = MainController.getInstance();
        clip = controller.getToolbarController().getClip();
        ShadowLooper.idleMainLooper();
        controller.resetToMainScreen(); // a screen left by an earlier test's worker goes
    }

    @After
    public void settle() throws Exception {
        Waits.settle();
    }

    /** Fills the clip (44.1 kHz, 16 bit, stereo) with a sine of freq Hz for its first sound samples, then silence. */
    void signal(double freq, int left, int right, int sound) throws Exception {
        clip.reset(44100, 16, 2, length);
        AudioBuffer b = new AudioBuffer(2, 16, length, 44100);
        for (int i = 0; i < sound; i++) {
            double v = Math.sin(2 * Math.PI * freq * i / 44100);
            b.setSample(0, i, Math.round(left * v));
            b.setSample(1, i, Math.round(right * v));
        }
        clip.write(b, 0);
        controller.getToolbarController().setSelection(new TimeRange(0, length - 1));
    }

    /** Fills the clip (44.1 kHz, 16 bit, stereo) with a 441 Hz sine of the amplitude plus white noise of the level, and selects it. */
    void noisyTone(int level, int amplitude) throws Exception {
        signal(441, amplitude, amplitude, length);
        AudioBuffer b = all();
        Random random = new Random(1);
        for (int i = 0; i < length; i++) {
            b.setSample(0, i, b.getSample(0, i) + random.nextInt(2 * level + 1) - level);
            b.setSample(1, i, b.getSample(1, i) + random.nextInt(2 * level + 1) - level);
        }
        clip.write(b, 0);
    }

    /** The 441 Hz amplitude of channel 0 in the middle of the clip (48 whole periods), and the rms of the rest. */
    double[] tone() {
        AudioBuffer b = all();
        int from = 2000, n = 4800;
        double[] sinCos = sinCos(b, 100, from, n);
        double rest = 0;
        for (int i = from; i < from + n; i++) {
            double r = b.getSample(0, i) - sinCos[0] * Math.sin(2 * Math.PI * i / 100) - sinCos[1] * Math.cos(2 * Math.PI * i / 100);
            rest += r * r / n;
        }
        return new double[]{Math.hypot(sinCos[0], sinCos[1]), Math.sqrt(rest)};
    }

    /** The sine and cosine parts of the wave of the period (in samples) in channel 0 of b over [from, from + n), n whole periods. */
    static double[] sinCos(AudioBuffer b, double period, int from, int n) {
        double sin = 0, cos = 0;
        for (int i = from; i < from + n; i++) {
            sin += b.getSample(0, i) * Math.sin(2 * Math.PI * i / period) * 2 / n;
            cos += b.getSample(0, i) * Math.cos(2 * Math.PI * i / period) * 2 / n;
        }
        return new double[]{sin, cos};
    }

    /** Largest absolute sample of channel ch in [from, to). */
    int peak(int ch, int from, int to) {
        AudioBuffer b = clip.read(null);
        long max = 0;
        for (int i = from; i < to; i++) {
            max = Math.max(max, Math.abs(b.getSample(ch, i)));
        }
        return (int) max;
    }

    void slide(int id, int value) {
        ((SeekBarHorizontal) content().findViewById(id)).setValue(value);
    }

    View toolbarItem(int n) {
        return Views.toolbarItem(activity, n);
    }

    View content() {
        return Views.content(activity);
    }

    /** The first button of the message box on the footer (OK / Yes). */
    void confirm() {
        ((ViewGroup) footer().findViewById(R.id.footer_msgbox_buttons_layout)).getChildAt(0).performClick();
    }

    /** Opens a group of the main toolbar and presses the effect's button in it. */
    void press(int group, int button) {
        toolbarItem(group).performClick();
        toolbarItem(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Presses apply on the filter screen and waits until the editor is back. */
    void apply() throws Exception {
        assertTrue(StringDecoder.dialogScreen() instanceof FilterFooter);
        toolbarItem(2).performClick();
        waitEditor();
    }

    void waitEditor() throws Exception {
        Waits.waitFor(() -> StringDecoder.dialogScreen() instanceof EditorPanel, 50);
        assertTrue(String.valueOf(StringDecoder.dialogScreen()), StringDecoder.dialogScreen() instanceof EditorPanel);
    }

    View footer() {
        return Views.footer(activity);
    }

    AudioBuffer all() {
        return clip.read(null);
    }

    @Test
    public void volumeSliderGainsTheClipAndUndoRestoresIt() throws Exception {
        signal(1000, 10000, -5000, LENGTH);
        long last = all().getSample(0, LENGTH - 1);
        press(VOLUME, 5);
        slide(R.id.filter_volume_sb0, 6);
        apply();
        assertEquals(Math.round(10000 * 1.995), peak(0, 0, LENGTH), 30);
        assertEquals(last * 1.995, all().getSample(0, LENGTH - 1), 2); // the range's last sample too
        assertEquals(Math.round(5000 * 1.995), peak(1, 0, LENGTH), 30);
        toolbarItem(UNDO).performClick();
        assertEquals(10000, peak(0, 0, LENGTH));
        assertEquals(5000, peak(1, 0, LENGTH));
    }

    @Test
    public void volumeBeyondFullScaleIsHeldAtFullScale() throws Exception {
        signal(1000, 20000, 20000, LENGTH);
        press(VOLUME, 5);
        slide(R.id.filter_volume_sb0, 6);
        apply();
        assertEquals(32767, all().getSample(0, 11)); // the sine's crest, 20000 * 1.995
        assertEquals(-32768, all().getSample(0, 33)); // its trough
    }

    @Test
    public void normalizeBringsThePeakToTheSliderLevel() throws Exception {
        signal(1000, 10000, -5000, LENGTH);
        long last = all().getSample(0, LENGTH - 1);
        press(VOLUME, 6);
        slide(R.id.filter_volumenorm_sb, -2); // twice the level in dB: -1 dB
        apply();
        assertEquals(Math.round(32767 * Math.pow(10, -1 / 20.0)), peak(0, 0, LENGTH), 40);
        assertEquals(last * 3.2767 * Math.pow(10, -1 / 20.0), all().getSample(0, LENGTH - 1), 3); // the range's last sample too
    }

    @Test
    public void compressorLowersALoudSignal() throws Exception {
        signal(1000, 30000, 30000, LENGTH);
        press(VOLUME, 7);
        assertEquals("2.0", ((TextView) content().findViewById(R.id.filter_compressor_tv_ratio_value)).getText().toString()); // its ratio
        // all its settings keys are "" and collide: every setting takes the value last set (at -20,
        // its start value, the slider tells nothing and the release slider's 1000 is taken)
        slide(R.id.filter_compressor_sb_threshold, -30);
        apply();
        int after = peak(0, LENGTH / 2, LENGTH);
        assertTrue(String.valueOf(after), after > 0 && after < 30000);
        // the range's last period (44 samples) is compressed as the rest, up to its last sample
        assertEquals(peak(0, LENGTH / 2, LENGTH / 2 + 44), peak(0, LENGTH - 44, LENGTH));
    }

    @Test
    public void compressorTreatsEachChannelByItsOwnLevel() throws Exception {
        AudioBuffer[] out = new AudioBuffer[2];
        for (int run = 0; run < 2; run++) { // the right channel silent, then as loud as the left
            signal(1000, 30000, 30000 * run, LENGTH);
            press(VOLUME, 7);
            slide(R.id.filter_compressor_sb_threshold, -30);
            apply();
            out[run] = all();
            controller.resetToMainScreen();
        }
        for (int i = 0; i < LENGTH; i++) {
            assertEquals("sample " + i, out[0].getSample(0, i), out[1].getSample(0, i), 1);
        }
    }

    @Test
    public void compressorNormalizes32BitSoundToTheLevelOf16Bit() throws Exception {
        int[] peaks = new int[2];
        for (int run = 0; run < 2; run++) { // 16 bit, then the same sound in 32 bit
            signal(1000, 30000, 30000, LENGTH);
            if (run == 1) {
                AudioBuffer b = all();
                clip.reset(44100, 32, 2, LENGTH);
                AudioBuffer wide = new AudioBuffer(2, 32, LENGTH, 44100);
                for (int i = 0; i < LENGTH; i++) {
                    wide.setSample(0, i, (long) b.getSample(0, i) << 16);
                    wide.setSample(1, i, (long) b.getSample(1, i) << 16);
                }
                clip.write(wide, 0);
            }
            press(VOLUME, 7);
            slide(R.id.filter_compressor_sb_threshold, -30);
            apply();
            peaks[run] = peak(0, 0, LENGTH);
            controller.resetToMainScreen();
        }
        assertEquals(peaks[0] * 65536.0, peaks[1], peaks[0] * 65536.0 * 0.01);
    }

    @Test
    public void fadeInAndOutRampTheSelection() throws Exception {
        signal(1000, 10000, 10000, LENGTH);
        press(VOLUME, 2);
        waitEditor();
        assertTrue(peak(0, 0, 100) < 300);
        assertEquals(10000, peak(0, LENGTH - 200, LENGTH), 600);
        controller.getToolbarController().setSelection(new TimeRange(0, LENGTH - 1));
        press(VOLUME, 3); // fade out
        waitEditor();
        assertTrue(peak(0, LENGTH - 100, LENGTH) < 300);
    }

    @Test
    public void delayAndReverbLeaveSoundAfterTheSignalEnds() throws Exception {
        for (int button : new int[]{4, 7}) {
            signal(1000, 10000, 10000, LENGTH / 4);
            press(SPECIAL, button);
            if (button == 4) {
                slide(R.id.filter_delay_sb_deltime_l, 50);
            }
            apply();
            assertTrue("button " + button, peak(0, LENGTH / 4 + 10, LENGTH) > 100);
            controller.resetToMainScreen();
        }
    }

    @Test
    public void reverbKeepsTheSoundAtTheSelectionsEnd() throws Exception {
        signal(1000, 10000, 10000, LENGTH);
        press(SPECIAL, 7);
        apply();
        assertNotEquals(0, all().getSample(0, LENGTH - 1)); // the last sample is not zeroed
    }

    @Test
    public void echoFollowsTheSoundInEverySecondOfALongSelection() throws Exception {
        length = 44100 + LENGTH; // a second counted back from the end, and 0.2 s before it
        signal(1000, 10000, 10000, LENGTH + 200); // the sound ends 200 samples into that second
        press(SPECIAL, 4);
        slide(R.id.filter_delay_sb_deltime_l, 50); // 50 ms: 2205 samples, and half of it reflected
        apply();
        assertTrue(peak(0, LENGTH + 300, LENGTH + 2205) > 4000);
    }

    @Test
    public void negativeDelayMixesEachSampleWithALaterOne() throws Exception {
        signal(1010, 10000, 10000, LENGTH); // 2205 samples are 50.5 periods: the later sample is the negative
        press(SPECIAL, 4);
        slide(R.id.filter_delay_sb_deltime_l, -50); // -50 ms, and (the keys being one) -50 % reflected
        apply();
        assertEquals(20000, peak(0, 0, LENGTH - 2205), 300); // 1.5 x - 0.5 (-x)
    }

    @Test
    public void karaokeRemovesTheCentre() throws Exception {
        signal(1000, 10000, 10000, LENGTH);
        toolbarItem(KARAOKE).performClick();
        apply();
        assertTrue(peak(0, 2048, LENGTH - 2048) < 2000);
        assertEquals(0, all().getSample(0, LENGTH - 1)); // the range's last sample too
    }

    @Test
    public void stereoEnhancerWidensTheSides() throws Exception {
        signal(1000, 10000, 5000, LENGTH);
        AudioBuffer before = all();
        press(STEREO, 4);
        apply();
        AudioBuffer b = all();
        for (int i : new int[]{10, LENGTH - 1}) { // the range's last sample too
            // the centre (L+R) is lowered, the sides (L-R) are kept
            assertTrue(Math.abs(b.getSample(0, i) + b.getSample(1, i)) < Math.abs(before.getSample(0, i) + before.getSample(1, i)) * 0.8);
            assertEquals(before.getSample(0, i) - before.getSample(1, i), b.getSample(0, i) - b.getSample(1, i), 2);
        }
    }

    @Test
    public void effectsWithoutSettingsAreAppliedAtOnceToTheSelection() throws Exception {
        signal(1000, 10000, 5000, LENGTH);
        controller.getToolbarController().setSelection(new TimeRange(0, LENGTH / 2 - 1)); // longer than 2048: no question
        press(STEREO, 7); // swap channels
        waitEditor();
        assertEquals(5000, peak(0, 0, LENGTH / 2));
        assertEquals(10000, peak(1, 0, LENGTH / 2));
        assertEquals(10000, peak(0, LENGTH / 2, LENGTH)); // the rest is left
    }

    @Test
    public void cleaningLowersTheNoiseAndKeepsATone() throws Exception {
        length = 44100; // a second: its transforms are 8192 samples long
        noisyTone(2000, 10000);
        double[] before = tone();
        press(CLEANING, 4); // cleaning: the floor of each frequency is the median of its neighbours' mean magnitudes
        String title = ((TextView) ((SelectionPanel) StringDecoder.dialogScreen()).getToolbarBar().getChildAt(0)).getText().toString();
        assertTrue(title, title.contains("Cleaning"));
        waitEditor();
        double[] after = tone();
        assertTrue(after[1] < before[1] / 2); // the noise at least 6 dB lower
        assertEquals(0, 20 * Math.log10(after[0] / before[0]), 1); // the tone within 1 dB
        noisyTone(0, 10000); // a clean tone comes back nearly unchanged
        press(CLEANING, 4);
        waitEditor();
        after = tone();
        assertEquals(0, 20 * Math.log10(after[0] / 10000), 0.1);
        assertTrue(after[1] < 100);
    }

    @Test
    public void cleaningKeepsEveryHarmonicOfALowNote() throws Exception {
        length = 44100;
        for (int level : new int[]{0, 2000}) {
            double[] note = lowNote(level);
            double noise = noise(note);
            press(CLEANING, 4);
            waitEditor();
            for (int k = 1; k <= 20; k++) {
                assertEquals("harmonic " + k, 0, 20 * Math.log10(harmonic(k) * k / 6000), 1);
            }
            assertTrue(noise(note) <= Math.max(noise / 2, 30)); // the noise at least 6 dB lower
        }
    }

    /** Fills the clip with a note of 44100 / 800 Hz (about 55 Hz) whose 20 harmonics are 6000 / k each, plus white noise of the level; gives the note alone. */
    double[] lowNote(int level) throws Exception {
        clip.reset(44100, 16, 2, length);
        AudioBuffer b = new AudioBuffer(2, 16, length, 44100);
        double[] note = new double[length];
        Random random = new Random(1);
        for (int i = 0; i < length; i++) {
            for (int k = 1; k <= 20; k++) {
                note[i] += 6000.0 / k * Math.sin(2 * Math.PI * k * i / 800);
            }
            for (int ch = 0; ch < 2; ch++) {
                b.setSample(ch, i, Math.round(note[i]) + random.nextInt(2 * level + 1) - level);
            }
        }
        clip.write(b, 0);
        controller.getToolbarController().setSelection(new TimeRange(0, length - 1));
        return note;
    }

    /** The amplitude of the low note's k-th harmonic in channel 0, over ten of its periods in the middle of the clip. */
    double harmonic(int k) {
        double[] sinCos = sinCos(all(), 800.0 / k, 16000, 8000);
        return Math.hypot(sinCos[0], sinCos[1]);
    }

    /** The rms of channel 0 less the note, away from the clip's ends. */
    double noise(double[] note) {
        AudioBuffer b = all();
        double sum = 0;
        for (int i = 8192; i < length - 8192; i++) {
            sum += (b.getSample(0, i) - note[i]) * (b.getSample(0, i) - note[i]);
        }
        return Math.sqrt(sum / (length - 16384));
    }

    @Test
    public void cleaningButtonHasAnImageOfItsOwn() {
        int group = image(toolbarItem(CLEANING));
        toolbarItem(CLEANING).performClick();
        int effect = image(toolbarItem(4));
        assertTrue(effect != 0 && effect != group);
    }

    /** The image resource of a toolbar button (its caption's icon), 0 without one. */
    static int image(View button) {
        for (Drawable icon : ((TextView) ((ViewGroup) button).getChildAt(0)).getCompoundDrawables()) {
            if (icon != null) {
                return shadowOf(icon).getCreatedFromResId();
            }
        }
        return 0;
    }

    @Test
    public void withoutSelectionTheWholeClipIsUsedAfterOk() throws Exception {
        signal(1000, 10000, 5000, LENGTH);
        controller.getToolbarController().setSelection(null);
        press(VOLUME, 5);
        assertTrue(StringDecoder.dialogScreen() instanceof EditorPanel);
        confirm();
        assertTrue(StringDecoder.dialogScreen() instanceof FilterFooter);
        assertEquals(LENGTH - 1, controller.getToolbarController().getSelection().getEnd());
        apply();
        assertTrue(toolbarItem(UNDO).isEnabled());
    }

    @Test
    public void shortSelectionAsksAndYesUsesTheWholeClip() throws Exception {
        signal(1000, 10000, 5000, LENGTH);
        controller.getToolbarController().setSelection(new TimeRange(100, 199));
        press(VOLUME, 5);
        assertTrue(StringDecoder.dialogScreen() instanceof EditorPanel);
        confirm(); // yes
        assertTrue(StringDecoder.dialogScreen() instanceof FilterFooter);
        assertEquals(new TimeRange(0, LENGTH - 1).getLength(), controller.getToolbarController().getSelection().getLength());
        apply();
        assertTrue(toolbarItem(UNDO).isEnabled());
    }

    @Test
    public void cancelledRunLeavesTheClip() throws Exception {
        signal(1000, 10000, 10000, length);
        press(VOLUME, 5);
        slide(R.id.filter_volume_sb0, 6);
        Object filterScreen = StringDecoder.dialogScreen();
        // While the test holds the clip's cache file, the run can't read the clip, so it is still running when cancel is pressed
        synchronized (field(field(field(clip, "container"), "storage"), "storage")) {
            toolbarItem(2).performClick(); // apply
            Task run = (Task) field(filterScreen, "renderer");
            for (int i = 0; i < 500 && run.getState() != ProcessState.RUNNING; i++) {
                Thread.sleep(10);
            }
            View cancel = footer();
            while (cancel instanceof ViewGroup && !cancel.hasOnClickListeners()) {
                cancel = ((ViewGroup) cancel).getChildAt(((ViewGroup) cancel).getChildCount() - 1);
            }
            cancel.performClick();
        }
        waitEditor();
        assertEquals(10000, peak(0, 0, length));
    }

    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void monoToStereoEnhanceSliderFollowsItsOwnCheckBox() throws Exception {
        clip.reset(44100, 16, 1, LENGTH);
        Views.editor().refreshToolbars(); // as after loading a mono file
        press(STEREO, 6);
        content().findViewById(R.id.filter_mono2stereo_cb_lr).performClick(); // the delay stays off
        slide(R.id.filter_mono2stereo_sb_enhance, 40);
        assertEquals("40%", ((TextView) content().findViewById(R.id.filter_mono2stereo_tv_enhanceeffect)).getText().toString());
    }

    @Test
    public void monoToStereoMakesTwoChannelsOfTheSignal() throws Exception {
        clip.reset(44100, 16, 1, LENGTH);
        AudioBuffer b = new AudioBuffer(1, 16, LENGTH, 44100);
        for (int i = 0; i < LENGTH; i++) {
            b.setSample(0, i, 1000);
        }
        clip.write(b, 0);
        Views.editor().refreshToolbars(); // as after loading a mono file
        press(STEREO, 6);
        toolbarItem(2).performClick(); // apply
        waitEditor();
        assertEquals(2, clip.getChannels());
        assertEquals(1000, all().getSample(0, 100));
        assertEquals(1000, all().getSample(1, 100));
    }

    @Test
    public void presetIsAddedAndRemovedFromTheFilterScreen() throws Exception {
        signal(1000, 10000, 10000, LENGTH);
        press(SPECIAL, 4); // delay
        slide(R.id.filter_delay_sb_deltime_l, 50);
        footer().findViewById(R.id.filter_btn_presetadd).performClick();
        ((TextView) footer().findViewById(R.id.footer_radio_panels_search_et_search)).setText("Mine");
        toolbarItem(2).performClick(); // apply the name
        ShadowLooper.idleMainLooper();
        SettingsStore store = controller.getSettingsStore();
        assertTrue(store.getHistoryKeys(new FilterDelay()).contains("Mine"));
        controller.resetToMainScreen(); // back to the editor, to open the screen afresh
        press(SPECIAL, 4);
        DropDownList presets = (DropDownList) footer().findViewById(R.id.filter_ddl_preset);
        presets.selectItem("Mine");
        footer().findViewById(R.id.filter_btn_presetremove).performClick();
        confirm(); // yes
        assertNull(store.getHistory(new FilterDelay(), "Mine"));
        assertNotEquals("Mine", presets.getSelectedName());
    }

    @Test
    public void bandpassLowPassRemovesAToneAboveTheCut() throws Exception {
        length = 44100;
        signal(5000, 10000, 10000, length);
        press(CLEANING, 3);
        slide(R.id.filter_bandpass_sb_lowcut, 2000); // low part on, "eliminate" on by default
        apply();
        assertTrue(peak(0, 8192, length - 8192) < 500);
    }

    @Test
    public void bandpassHighPassRemovesAToneBelowTheCut() throws Exception {
        length = 44100;
        signal(500, 10000, 10000, length);
        press(CLEANING, 3);
        content().findViewById(R.id.filter_bandpass_cb_high).performClick(); // the high part is off at first
        slide(R.id.filter_bandpass_sb_highcut, 2000);
        apply();
        assertTrue(peak(0, 8192, length - 8192) < 500);
    }

    @Test
    public void noiseReductionLowersTheNoiseAfterItsProfileIsCaptured() throws Exception {
        length = 44100;
        noisyTone(2000, 0);
        double before = rms(0, 8192, length - 8192);
        String shared = controller.getSettingsStore().getStringValue(new FilterDelay(), ""); // hidden keys' one value
        controller.getToolbarController().setSelection(new TimeRange(100, 199)); // too short: the whole clip is taken
        press(CLEANING, 2);
        assertEquals(length, controller.getToolbarController().getSelection().getLength());
        assertEquals("Reduction level", ((TextView) ((ViewGroup) ((ViewGroup) content()).getChildAt(4)).getChildAt(0)).getText().toString());
        View apply = toolbarItem(6);
        assertFalse(apply.isEnabled());
        toolbarItem(5).performClick(); // capture the profile of the selection (the whole clip)
        assertTrue(apply.isEnabled());
        ((SeekBarHorizontal) ((ViewGroup) content()).getChildAt(5)).setValue(-30); // reduction level
        apply.performClick();
        Waits.waitFor(() -> !(StringDecoder.dialogScreen() instanceof SelectionPanel), 100);
        assertTrue(rms(0, 8192, length - 8192) < before * 0.7);
        assertEquals(shared, controller.getSettingsStore().getStringValue(new FilterDelay(), "")); // its own keys
    }

    @Test
    public void pitchShifterRaisesTheFrequencyAndKeepsTheLength() throws Exception {
        length = 44100;
        signal(1000, 10000, 10000, length);
        int before = crossings(0, 4410, length - 4410);
        press(20, 4);
        // the semitone slider follows to 2; semitones and ratio share the hidden key "", so the
        // shifter gets "2" for both: only a rise of the frequency is asserted
        slide(R.id.filter_pitchshifter_sb_ratio, 117);
        apply();
        assertEquals(length, clip.getLength());
        assertTrue(crossings(0, 4410, length - 4410) > before * 1.1);
        AudioBuffer out = all();
        for (int i = length - 2940; i < length; i++) { // the last segment, which runs past the end, in both channels
            assertEquals("sample " + i, out.getSample(0, i), out.getSample(1, i));
        }
    }

    /** Sign changes of channel ch in [from, to). */
    int crossings(int ch, int from, int to) {
        AudioBuffer b = all();
        int n = 0;
        for (int i = from + 1; i < to; i++) {
            if ((b.getSample(ch, i - 1) < 0) != (b.getSample(ch, i) < 0)) {
                n++;
            }
        }
        return n;
    }

    /** Root mean square of channel ch in [from, to). */
    double rms(int ch, int from, int to) {
        AudioBuffer b = all();
        double sum = 0;
        for (int i = from; i < to; i++) {
            sum += (double) b.getSample(ch, i) * b.getSample(ch, i);
        }
        return Math.sqrt(sum / (to - from));
    }
}
