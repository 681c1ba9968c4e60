/*
 * Calls generate on the waveform loader it was built with, on whatever thread runs it, the same
 * work CloseClipRunnable does.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.lang.WaveformLoader;

final class ReleaseClipRunnable implements Runnable {

    private EditorPanel editor;
    private WaveformLoader loader;

    ReleaseClipRunnable(EditorPanel editor, WaveformLoader loader) {

        this.editor = editor;
        this.loader = loader;
    }

    @Override
    public final void run() {

        loader.generate();
    }
}
