package ru.syleno.audio.audioeditor.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import ru.syleno.audio.audioeditor.effects.downmix.SwapChannelsEffect;
import ru.syleno.audio.audioeditor.effects.volume.FadeDirection;
import ru.syleno.audio.audioeditor.effects.volume.FadeEffect;
import ru.syleno.audio.audioeditor.effects.volume.VolumeFilter;
import ru.syleno.audio.audioeditor.effects.volume.VolumeNormalization;
import ru.syleno.audio.audioeditor.lang.AudioSource;
import ru.syleno.audio.audioeditor.lang.ProcessResult;
import ru.syleno.audio.audioeditor.lang.TimeRange;
import ru.syleno.audio.audioeditor.lang.TrackModel;

/**
 * Effects applied to the document's clip the way the toolbar applies them: prepare (undo range
 * stored in the cache), EffectRenderer.process on a worker, then the cache is committed.
 */
@RunWith(RobolectricTestRunner.class)
public class EffectPipelineTest {

    private static final int LENGTH = 1000;

    private TrackModel model;
    private AudioSource clip;

    @Before
    public void setUp() throws Exception {
        File dir = Files.createTempDirectory("effects").toFile();
        model = new TrackModel(null, new File(dir, "cache").getPath(), new File(dir, "journal").getPath(),
                new File(dir, "data").getPath());
        clip = model.getClip();
        clip.reset(44100, 16, 2, LENGTH);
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

    /** Runs effect on the selection as EffectClickListener / ApplyClickListener3 do. */
    private EffectRenderer apply(Effect effect, Map params, TimeRange selection) throws Exception {
        ProcessResult result = effect.prepare(selection != null ? selection : new TimeRange(0, LENGTH - 1), params);
        if (result != null) {
            model.getCache().store(result);
        }
        EffectRenderer renderer = new EffectRenderer();
        renderer.process(effect, params, selection, clip);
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
        assertEquals(Math.round(-2000 * 1.995), after.getSample(1, 300), 2);
        assertEquals(1000 + 50 % 7, after.getSample(0, 50));
        assertEquals(1000 + 700 % 7, after.getSample(0, 700));
    }

    @Test
    public void undoRestoresTheInputOfAnEffect() throws Exception {
        Map params = new HashMap();
        params.put(VolumeFilter.GAIN_KEY, "-12");
        apply(new VolumeFilter(), params, new TimeRange(0, LENGTH - 1));
        assertTrue(Math.abs(clip.read(null).getSample(1, 10)) < 600);
        model.getUndoHistory().undo();
        AudioBuffer restored = clip.read(null);
        assertEquals(1000 + 10 % 7, restored.getSample(0, 10));
        assertEquals(-2000, restored.getSample(1, 10));
    }

    @Test
    public void normalizeBringsThePeakToTheTarget() throws Exception {
        Map params = new HashMap();
        // the screen keeps twice the level in dB: -2 means -1 dB
        params.put(VolumeNormalization.targetKey, "-2");
        apply(new VolumeNormalization(), params, null);
        AudioBuffer after = clip.read(null);
        int expected = (int) (32767 * Math.pow(10, -1 / 20.0));
        assertEquals(-expected, after.getSample(1, 10), 2);
        assertEquals(Math.round(1006 * (float) expected / 2000), after.getSample(0, 6), 2);
    }

    @Test
    public void swapWithoutSettingsAppliesToTheWholeClip() throws Exception {
        SwapChannelsEffect swap = new SwapChannelsEffect();
        // no settings screen: the toolbar applies it at once
        assertNull(swap.getSettings());
        EffectRenderer renderer = apply(swap, swap.getSettings(), null);
        assertEquals(ProcessState.FINISHED, renderer.getState());
        AudioBuffer after = clip.read(null);
        assertEquals(-2000, after.getSample(0, 0));
        assertEquals(1000 + (LENGTH - 1) % 7, after.getSample(1, LENGTH - 1));
    }

    @Test
    public void failingEffectLeavesTheClipAndReportsTheError() throws Exception {
        Map params = new HashMap();
        params.put(VolumeFilter.GAIN_KEY, "loud");
        EffectRenderer renderer = apply(new VolumeFilter(), params, new TimeRange(0, 99));
        assertEquals(ProcessState.FAILED, renderer.getState());
        assertTrue(renderer.getError() instanceof NumberFormatException);
        assertEquals(-2000, clip.read(null).getSample(1, 50));
    }

    @Test
    public void fadeInRampsTheSelectionFromSilence() throws Exception {
        // FadeTask: the undo step is recorded, then FadeRunTask fades the document's clip
        FadeEffect fade = new FadeEffect();
        TimeRange selection = new TimeRange(0, LENGTH - 1);
        model.getUndoHistory().record(fade.prepare(selection, null));
        fade.applyFade(clip, selection, FadeDirection.FADE_IN);
        assertEquals(ProcessState.FINISHED, fade.getState());
        AudioBuffer after = clip.read(null);
        assertEquals(0, after.getSample(1, 0));
        assertEquals(-1000, after.getSample(1, 500), 3);
        assertEquals(-1998, after.getSample(1, LENGTH - 1), 3);
        assertEquals(Math.round((1000 + 250 % 7) * 0.25), after.getSample(0, 250), 3);
    }
}
