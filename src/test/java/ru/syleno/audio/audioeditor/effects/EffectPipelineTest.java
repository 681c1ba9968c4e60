/*
 * Runs EffectRenderer directly on a TrackModel's clip, with no screen involved, and then checks
 * the clip's samples. setUp builds the model over three paths in a fresh temp folder and fills its
 * clip with 1000 stereo frames. apply copies the toolbar listeners' order: the effect's prepare
 * comes first and its result is stored in the model's cache, then the renderer's process runs,
 * then a dirty cache is flushed and closed. tearDown closes the clip after each test.
 */
package ru.syleno.audio.audioeditor.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.effects.volume.VolumeFilter;
import ru.syleno.audio.audioeditor.lang.AudioSource;
import ru.syleno.audio.audioeditor.lang.ProcessResult;
import ru.syleno.audio.audioeditor.lang.TimeRange;
import ru.syleno.audio.audioeditor.lang.TrackModel;

/**
 * EffectRenderer's rules below the toolbar (the jobs themselves are driven from the editor in
 * EffectJobsTest): only the selection is rewritten, a failing effect leaves the clip.
 */
@RunWith(RobolectricTestRunner.class)
public class EffectPipelineTest {

    private static final int LENGTH = 1000;

    private TrackModel model;
    private AudioSource clip;

    @Before
    public void setUp() throws Exception {
        File dir = Files.createTempDirectory("effects").toFile();
        // The cache, journal and data paths all lie inside the new temp folder, so no test shares
        // files with another.
        model = new TrackModel(null, new File(dir, "cache").getPath(), new File(dir, "journal").getPath(),
                new File(dir, "data").getPath());
        clip = model.getClip();
        clip.reset(44100, 16, 2, LENGTH);
        // The clip is 44.1 kHz, 16 bit, two channels and LENGTH frames. Channel 0 cycles through
        // 1000..1006, so each position's expected value is known, and channel 1 stays at -2000.
        AudioBuffer b = new AudioBuffer(2, 16, LENGTH, 44100);
        for (int i = 0; i < LENGTH; i++) {
            b.setSample(0, i, 1000 + (i % 7));
            b.setSample(1, i, -2000);
        }
        clip.write(b, 0);
    }

    @After
    public void tearDown() {
        clip.close();
    }

    /** Runs effect on the selection as EffectClickListener / FilterApplyClickListener do. */
    private EffectRenderer apply(Effect effect, Map params, TimeRange selection) throws Exception {
        // A null selection is prepared as the whole clip, 0..999, but process still receives the
        // null itself.
        ProcessResult result = effect.prepare(selection != null ? selection : new TimeRange(0, LENGTH - 1), params);
        if (result != null) {
            model.getCache().store(result);
        }
        EffectRenderer renderer = new EffectRenderer();
        renderer.process(effect, params, selection, clip);
        // The cache is flushed and closed only when the result stored after prepare has left it
        // dirty.
        if (model.getCache().isDirty()) {
            model.getCache().flush();
            model.getCache().close();
        }
        return renderer;
    }

    @Test
    public void volumeGainChangesOnlyTheSelection() throws Exception {
        Map params = new HashMap();
        params.put(VolumeFilter.GAIN_KEY, "6");
        EffectRenderer renderer = apply(new VolumeFilter(), params, new TimeRange(100, 599));
        assertEquals(ProcessState.FINISHED, renderer.getState());
        AudioBuffer after = clip.read(null);
        // +6 dB is a factor of 1.995
        assertEquals(Math.round((1000 + 200 % 7) * 1.995), after.getSample(0, 200), 2);
        // Frame 300 of channel 1 lies in 100..599, so -2000 × 1.995 gives -3990 within 2. Frame
        // 200 of channel 0 held 1000 + 4 and becomes about 2003.
        assertEquals(Math.round(-2000 * 1.995), after.getSample(1, 300), 2);
        // Frames 50 and 700 lie outside the selection and keep exactly 1001 and 1000.
        assertEquals(1000 + 50 % 7, after.getSample(0, 50));
        assertEquals(1000 + 700 % 7, after.getSample(0, 700));
    }

    @Test
    public void failingEffectLeavesTheClipAndReportsTheError() throws Exception {
        Map params = new HashMap();
        // "loud" is not a number, so the gain cannot be parsed.
        params.put(VolumeFilter.GAIN_KEY, "loud");
        EffectRenderer renderer = apply(new VolumeFilter(), params, new TimeRange(0, 99));
        assertEquals(ProcessState.FAILED, renderer.getState());
        assertTrue(renderer.getError() instanceof NumberFormatException);
        // Frame 50 of channel 1 lies inside the 0..99 selection and still reads -2000 after the
        // failure.
        assertEquals(-2000, clip.read(null).getSample(1, 50));
    }

}
