/*
 * Tests of the file task controller's copy and move queue, which is taken from the main controller
 * after an activity has been set up. Each test works in "from" and "to" folders of a temporary
 * folder that is removed after it. The listener only records onFinished in done and ignores
 * progress, errors and cancelling. Every check follows the queue call at once, so the tests expect
 * each task to be finished when queueCopy or queueMove returns.
 */
package ru.syleno.audio.audioeditor.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.syleno.audio.audioeditor.MainActivity;
import ru.syleno.audio.audioeditor.controls.TaskListener;
import ru.syleno.audio.audioeditor.lang.FileTaskController;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.OverwriteMode;

/** Rules of the program's file tasks below the file browser (FileBrowserTest drives the jobs): overwrite and skip on a name conflict, moving a folder, an unwritable target. */
@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private FileTaskController files;
    private File source, target;
    private boolean done;

    /**
     * Errors are ignored here, so a failing task can only be noticed through done or the files
     * left on disk.
     */
    private final TaskListener listener = new TaskListener() {
        @Override public void onFinished() { done = true; }
        @Override public void onProgress(int progress) { }
        @Override public void onError(Exception exception) { }
        @Override public void onCancelled() { }
    };

    @Before
    public void start() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // getEventBus returns the file task controller that runs the queued copy and move jobs.
        files = MainController.getInstance().getEventBus();
        source = tmp.newFolder("from");
        target = tmp.newFolder("to");
    }

    private static File write(File dir, String name, String text) throws Exception {
        File f = new File(dir, name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void copyOntoExistingNameOverwritesOrSkips() throws Exception {
        File a = write(source, "a.txt", "new");
        write(target, "a.txt", "old");
        // SKIP on an existing name leaves the older content in place.
        files.queueCopy(new String[]{a.getPath()}, target.getPath(), OverwriteMode.SKIP, listener);
        assertEquals("old", read(new File(target, "a.txt")));
        // The same copy with OVERWRITE replaces the content in place.
        files.queueCopy(new String[]{a.getPath()}, target.getPath(), OverwriteMode.OVERWRITE, listener);
        assertEquals("new", read(new File(target, "a.txt")));
        // OVERWRITE must not fall back to a renamed copy beside the old file.
        assertFalse(new File(target, "a(2).txt").exists());
    }

    @Test
    public void moveFolderTakesItsFiles() throws Exception {
        File sub = new File(source, "sub");
        assertTrue(sub.mkdir());
        write(sub, "b.txt", "b");
        assertTrue(new File(sub, "empty").mkdir());
        // Moving the folder puts it under the target with its own name, "sub".
        files.queueMove(new String[]{sub.getPath()}, target.getPath(), OverwriteMode.SKIP, listener);
        File moved = new File(target, "sub/b.txt");
        assertEquals("b", read(moved));
        // The source's file must be gone afterwards: a move, not a copy.
        assertFalse(new File(sub, "b.txt").exists());
        assertTrue(new File(target, "sub/empty").isDirectory()); // an empty folder comes along too
    }

    @Test
    public void copyIntoUnwritablePlaceFailsWithoutStoppingTheQueue() throws Exception {
        File a = write(source, "a.txt", "a");
        // Neither "missing" nor "deeper" exists, so the copy has no folder to write into.
        File nowhere = new File(tmp.getRoot(), "missing/deeper");
        files.queueCopy(new String[]{a.getPath()}, nowhere.getPath(), OverwriteMode.SKIP, listener);
        // onFinished is still called after the failed copy, so the queue runs to its end.
        assertTrue(done);
        assertFalse(new File(nowhere, "a.txt").exists());
        // A failed copy leaves the source untouched.
        assertTrue(a.exists());
    }
}
