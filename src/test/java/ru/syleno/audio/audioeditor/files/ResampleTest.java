/*
 * Opens the resampler through the edit toolbar on a clip written directly, presses apply with the
 * screen's defaults and checks the clip once the main screen is back. Two tests check the
 * converted sound. The third checks that a failing apply leaves a message in the footer and keeps
 * the clip's rate. Each test starts its own activity.
 */
package ru.syleno.audio.audioeditor.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.syleno.audio.audioeditor.Views;
import ru.syleno.audio.audioeditor.Waits;
import ru.syleno.audio.audioeditor.MainActivity;
import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.effects.resample.ResampleEffect;
import ru.syleno.audio.audioeditor.lang.AudioSource;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.util.StringDecoder;

/** The resampler screen from the edit toolbar, applied to the clip. */
@RunWith(RobolectricTestRunner.class)
public class ResampleTest {

    /**
     * EDIT opens the edit toolbar, and RESAMPLER and APPLY are items on the screens that follow
     * it.
     */
    private static final int EDIT = 8;
    private static final int RESAMPLER = 10;
    private static final int APPLY = 2;

    @Test
    public void applyConvertsTheClipTo44100() throws Exception {
        MainActivity activity = OpenFileTest.startProgram();
        final AudioSource clip = MainController.getInstance().getToolbarController().getClip();
        // The clip is one second at 22050 Hz.
        clip.reset(22050, 16, 2, 22050);
        AudioBuffer buffer = new AudioBuffer(2, 16, 22050, 22050);
        for (int i = 0; i < 22050; i++) {
            // Channel 0 holds a 441 Hz sine of amplitude 10000, which is 50 samples per period at
            // 22050 Hz. Channel 1 holds a constant 3000.
            buffer.setSample(0, i, (int) (10000 * Math.sin(2 * Math.PI * 441 * i / 22050)));
            buffer.setSample(1, i, 3000);
        }
        clip.write(buffer, 0);
        apply(activity);

        assertEquals(44100, clip.getSampleRate());
        assertEquals(16, clip.getBitsPerSample());
        // Doubling the rate doubles the frames, so 22050 becomes about 44100, within 200.
        assertEquals(44100, clip.getLength(), 200);
        AudioBuffer after = clip.read(null);
        // Frame 20000 is well inside the clip, so the constant stays about 3000.
        assertEquals(3000, after.getSample(1, 20000), 100);
        double sum = 0;
        for (int i = 10000; i < 30000; i++) sum += (double) after.getSample(0, i) * after.getSample(0, i);
        // Over frames 10000..29999 the RMS of a sine of amplitude 10000 is 10000/√2, about 7071,
        // within 300.
        assertEquals(10000 / Math.sqrt(2), Math.sqrt(sum / 20000), 300); // the sine's RMS
        // Idling lets work posted by the apply run before the test ends.
        Waits.idle(8);
    }

    @Test
    public void applyAtTheClipsOwnRateKeepsTheSound() throws Exception {
        MainActivity activity = OpenFileTest.startProgram();
        final AudioSource clip = MainController.getInstance().getToolbarController().getClip();
        clip.reset(44100, 16, 2, 44400); // not a whole number of hundredths of a second
        AudioBuffer buffer = new AudioBuffer(2, 16, 44400, 44100);
        for (int i = 0; i < 44400; i++) {
            buffer.setSample(1, i, 3000);
        }
        clip.write(buffer, 0);
        apply(activity);

        // At the same rate all 44400 frames must be kept.
        assertEquals(44400, clip.getLength());
        // The last frame of channel 1 still holds 3000.
        assertEquals(3000, clip.read(null).getSample(1, 44399));
        Waits.idle(8);
    }

    @Test
    public void outputFileInNoFolderShowsAnErrorAndKeepsTheClip() throws Exception {
        MainActivity activity = OpenFileTest.startProgram();
        final AudioSource clip = MainController.getInstance().getToolbarController().getClip();
        clip.reset(22050, 16, 2, 22050);
        Views.toolbarItem(activity, EDIT).performClick();
        Views.toolbarItem(activity, RESAMPLER).performClick();
        // the choice is stored under the hidden key that the output file is read from too: a file "16" in no folder
        Views.content(activity).findViewById(R.id.filter_resampler_rb_newformat_sf_16bit).performClick();
        Views.toolbarItem(activity, APPLY).performClick();
        Waits.waitFor(() -> StringDecoder.dialogScreen() == StringDecoder.mainScreen(), 50); // the progress screen ends
        assertEquals(StringDecoder.mainScreen(), StringDecoder.dialogScreen());
        // The footer shows "16" as the message once the progress screen has ended.
        assertEquals("16", ((TextView) Views.footer(activity).findViewById(R.id.footer_msgbox_message)).getText().toString());
        // The rate is still 22050, so the failed apply left the clip as it was.
        assertEquals(22050, clip.getSampleRate());
    }

    /** Opens the resampler from the edit toolbar and applies it, to 44100 Hz. */
    private static void apply(MainActivity activity) throws Exception {
        Views.toolbarItem(activity, EDIT).performClick();
        Views.toolbarItem(activity, RESAMPLER).performClick();
        // The resampler's screen must be up before apply is pressed.
        assertTrue(StringDecoder.dialogScreen() instanceof ResampleEffect);
        // the screen's choices are stored under hidden (colliding) keys: apply with the defaults
        Views.toolbarItem(activity, APPLY).performClick();
        // Returns once the main screen is back, which ends the progress screen.
        Waits.waitFor(() -> StringDecoder.dialogScreen() == StringDecoder.mainScreen(), 50);
    }
}
