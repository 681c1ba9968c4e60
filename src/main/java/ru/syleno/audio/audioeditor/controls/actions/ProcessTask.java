/*
 * Worker body for the first export path: exports the given markers of the source to the
 * destination decoded at click time.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import java.util.SortedSet;

import ru.syleno.audio.audioeditor.lang.AudioSource;

final class ProcessTask implements Runnable {
    private ProcessClickListener listener;
    private AudioSource source;
    private SortedSet files;
    private String basePath;

    ProcessTask(ProcessClickListener listener, AudioSource audioSource, SortedSet sortedSet, String string) {
        this.listener = listener;
        this.source = audioSource;
        this.files = sortedSet;
        this.basePath = string;
    }

    @Override
    public final void run() {
        // The format name and extras are still read from the footer at the moment the thread runs.
        listener.controller.exportTask.exportAll(source, files, listener.controller.currentFormat.getName(), listener.controller.extras, basePath);
    }
}
