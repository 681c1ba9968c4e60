/*
 * Exercises FileTaskController's static file helpers on real files in the activity's external
 * files folder. The activity is started only to get that folder. The source file is three bytes
 * and has two dots in its name, which checks that uniqueFileName treats only the last dot as the
 * start of the extension.
 */
package ru.syleno.audio.audioeditor.outside;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.syleno.audio.audioeditor.MainActivity;
import ru.syleno.audio.audioeditor.lang.FileTaskController;

/** The commons-io helpers at FileTaskController's call sites (extension, base path, copy, move). */
@RunWith(RobolectricTestRunner.class)
public class FileNameHelpersTest {
    private File dir;
    private File source;

    @Before
    public void setUp() throws IOException {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dir = activity.getExternalFilesDir(null);
        dir.mkdirs();
        source = new File(dir, "take.one.wav");
        Files.write(source.toPath(), new byte[]{1, 2, 3});
    }

    @Test
    public void uniqueNameKeepsFolderAndPutsCounterBeforeExtension() throws IOException {
        // The counter goes before ".wav" rather than after "take": take.one.wav yields
        // take.one(2).wav.
        assertEquals(new File(dir, "take.one(2).wav").getPath(), FileTaskController.uniqueFileName(source.getPath()));
        // An empty file is enough to take the name, so the next free name is take.one(3).wav.
        Files.write(new File(dir, "take.one(2).wav").toPath(), new byte[0]);
        assertEquals(new File(dir, "take.one(3).wav").getPath(), FileTaskController.uniqueFileName(source.getPath()));
    }

    @Test
    public void copyKeepsSourceAndMoveRemovesIt() throws IOException {
        File copy = new File(dir, "copy.wav");
        // A copy leaves the source in place with identical bytes at the target; the move below has
        // to remove its own source.
        FileTaskController.copyFile(source.getPath(), copy.getPath());
        assertTrue(source.exists());
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(copy.toPath()));

        File moved = new File(dir, "moved.wav");
        FileTaskController.moveFile(copy.getPath(), moved.getPath());
        assertFalse(copy.exists());
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(moved.toPath()));
    }
}
