package ru.syleno.audio.audioeditor.screens;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.syleno.audio.audioeditor.MainActivity;
import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.buffer.MixMode;
import ru.syleno.audio.audioeditor.buffer.VolumeModel;
import ru.syleno.audio.audioeditor.encoders.WavResampleWriter;
import ru.syleno.audio.audioeditor.lang.AudioSource;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.TimeRange;

/**
 * Mixing a second file into the clip, as the mixer's start button runs it (CommitEditRunnable calls
 * VolumeModel.compute). The mixer screen itself can't open: it parses a setting whose default is hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class MixerTest {

    private MainActivity activity;
    private AudioSource clip;
    private VolumeModel mixer;

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        clip = MainController.getInstance().getToolbarController().getClip();
        clip.reset(44100, 16, 2, 1000);
        AudioBuffer b = new AudioBuffer(2, 16, 1000, 44100);
        for (int i = 0; i < 1000; i++) {
            b.setSample(0, i, 1000);
            b.setSample(1, i, 3000);
        }
        clip.write(b, 0);
        File second = new File(activity.getFilesDir(), "second.wav");
        AudioBuffer s = new AudioBuffer(2, 16, 500, 44100);
        for (int i = 0; i < 500; i++) {
            s.setSample(0, i, 2000);
            s.setSample(1, i, 2000);
        }
        WavResampleWriter writer = new WavResampleWriter();
        writer.setParams(second.getPath(), 44100, 16, 2, null);
        writer.setListener(s);
        writer.refresh();
        mixer = new VolumeModel(MainController.getInstance());
        mixer.load(second.getPath());
    }

    @Test
    public void secondFileAtHalfVolumeAndOffsetIsAddedToTheClip() {
        mixer.setVolume(1, 0.5f);
        mixer.setOffset(1, 200);
        mixer.compute();
        AudioBuffer out = clip.read(new TimeRange(0, 999));
        assertEquals(1000, out.getSample(0, 199));
        assertEquals(2000, out.getSample(0, 200));
        assertEquals(4000, out.getSample(1, 699));
        assertEquals(3000, out.getSample(1, 700));
    }

    @Test
    public void firstLeftSecondRightPutsEachTrackDownmixedOnItsSide() {
        mixer.setMode(MixMode.MIX_1ST_LEFT_2ND_RIGHT);
        mixer.compute();
        AudioBuffer out = clip.read(new TimeRange(0, 999));
        assertEquals(2000, out.getSample(0, 10));
        assertEquals(2000, out.getSample(1, 10));
        assertEquals(0, out.getSample(1, 600));
    }
}
