/*
 * Sets fixed format numbers on the clip, then calls generate on the clip's own waveform loader.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.lang.AudioSource;

final class ConfigureAudioRunnable implements Runnable {

    private EditorPanel editor;
    private AudioSource clip;

    ConfigureAudioRunnable(EditorPanel editor, AudioSource clip){

        this.editor = editor;
        this.clip = clip;
    }

    @Override
    public final void run() {

        // The four numbers are passed as they stand, and generate runs only after configure
        // returns.
        clip.configure(44100, 16, 2, 10);
        clip.getLoader().generate();
    }
}
