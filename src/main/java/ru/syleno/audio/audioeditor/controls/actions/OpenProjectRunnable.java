/*
 * When run and the decode task was not cancelled, starts the clip's waveform loader on a new
 * thread through CloseClipRunnable. It also shows a loading dialog bound to that same loader.
 * OpenProjectFinishRunnable runs from that dialog and reads editor, scale and callback from here.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.decode.AudioDecodeTask;
import ru.syleno.audio.audioeditor.lang.AudioSource;
import ru.syleno.audio.audioeditor.lang.WaveformLoader;

final class OpenProjectRunnable implements Runnable {

    final EditorPanel editor;
    private AudioDecodeTask decodeTask;
    private AudioSource clip;
    /**
     * Package-visible, like editor and callback, for OpenProjectFinishRunnable.
     */
    final float scale;
    final Runnable callback;

    OpenProjectRunnable(EditorPanel editor, AudioDecodeTask decodeTask, AudioSource clip, float scale, Runnable callback) {

        this.editor = editor;
        this.decodeTask = decodeTask;
        this.clip = clip;
        this.scale = scale;
        this.callback = callback;
    }

    @Override
    public final void run() {

        // A cancelled decode leaves everything as it is, and no dialog appears.
        if (decodeTask.getState() != ProcessState.CANCELLED) {
            WaveformLoader loader = this.clip.getLoader();
            (new Thread(new CloseClipRunnable(this, loader))).start();
            editor.host.showDialogSimple(loader, null, editor.resources.getMessage(editor, EditorPanel.LOADING_TITLE), new OpenProjectFinishRunnable(this), false);
        }
    }
}
