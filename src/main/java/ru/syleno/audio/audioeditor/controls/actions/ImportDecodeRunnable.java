/*
 * When run, asks the decode task to load the file at path into the given clip. It runs on whatever
 * thread the caller starts it on, and the editor reference is not touched in run.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.decode.AudioDecodeTask;
import ru.syleno.audio.audioeditor.lang.AudioSource;

final class ImportDecodeRunnable implements Runnable {

    private EditorPanel editor;
    private AudioDecodeTask decodeTask;
    private String path;
    private AudioSource clip;

    ImportDecodeRunnable(EditorPanel editor, AudioDecodeTask decodeTask, String path, AudioSource clip) {

        this.editor = editor;
        this.decodeTask = decodeTask;
        this.path = path;
        this.clip = clip;
    }

    @Override
    public final void run() {

        decodeTask.load(path, clip);
    }
}
