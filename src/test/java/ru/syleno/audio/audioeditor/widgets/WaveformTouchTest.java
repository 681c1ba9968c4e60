package ru.syleno.audio.audioeditor.widgets;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.syleno.audio.audioeditor.controls.graph.PeakEditor;
import ru.syleno.audio.audioeditor.lang.AudioSource;

/** The waveform shows a clip and moves its cursor where it is tapped. */
@RunWith(RobolectricTestRunner.class)
public class WaveformTouchTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void tapOnTrackMovesCursorAndTellsListener() throws Exception {
        PeakEditor editor = new PeakEditor(RuntimeEnvironment.getApplication());
        AudioSource clip = new AudioSource(44100, 16, 2, 44100, new File(dir.getRoot(), "clip").getPath());
        editor.setData(clip, true);
        editor.setScale(100);
        List positions = new ArrayList();
        editor.setListener(p -> positions.add(p));
        // child 0 is the ruler row; each track row holds its header, then the track
        View track = ((ViewGroup) editor.getChildAt(2)).getChildAt(1);
        track.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 12, 5, 0));
        track.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 12, 5, 0));
        assertEquals("[1200]", positions.toString());
        assertEquals(1200, editor.getEndMarker());
        // a tap past the end of the clip stops at its last sample
        track.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_DOWN, 900, 5, 0));
        track.dispatchTouchEvent(MotionEvent.obtain(0, 150, MotionEvent.ACTION_UP, 900, 5, 0));
        assertEquals(44099, editor.getEndMarker());
    }
}
