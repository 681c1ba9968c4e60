/*
 * Worker body for the second export path that exports the given markers of a source.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import java.util.SortedSet;

import ru.syleno.audio.audioeditor.lang.AudioSource;
import ru.syleno.audio.audioeditor.lang.FileTaskController;

final class LegacyProcessTask implements Runnable {
    private ProcessClickListener listener;
    private AudioSource source;
    private SortedSet files;

    LegacyProcessTask(ProcessClickListener listener, AudioSource audioSource, SortedSet sortedSet) {
        this.listener = listener;
        this.source = audioSource;
        this.files = sortedSet;
    }

    @Override
    public final void run() {
        // Format name, extras and destination are all read from the footer here, on the worker
        // thread, so they reflect the footer's state when the thread runs.
        listener.controller.exportTask.exportAll(source,
                files,
                listener.controller.currentFormat.getName(),
                listener.controller.extras,
                FileTaskController.decodePath(listener.controller.destinationList.getValue()));
    }
}
