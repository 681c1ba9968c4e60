package ru.syleno.audio.audioeditor;

import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLooper;

import ru.syleno.audio.audioeditor.controls.actions.SelectionPanel;
import ru.syleno.audio.audioeditor.util.StringDecoder;

/** Waits of the Robolectric tests: the program's tasks run on their own threads and post to the main looper. */
public final class Waits {

    private Waits() {
    }

    /** Runs the main looper every 100 ms until done, for at most tenths tenths of a second. */
    public static void waitFor(Callable<Boolean> done, int tenths) throws Exception {
        for (int i = 0; i < tenths && !done.call(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Runs the main looper for tenths tenths of a second. */
    public static void idle(int tenths) throws Exception {
        waitFor(() -> false, tenths);
    }

    /** Lets the last task and its monitor end, so that they can't show a screen in the next test. */
    public static void settle() throws Exception {
        waitFor(() -> !(StringDecoder.dialogScreen() instanceof SelectionPanel), 50);
        idle(8);
    }
}
