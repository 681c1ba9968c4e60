/*
 * Recorder listener that forwards both events to the handler it was given. A finish posts a
 * StopRecordingRunnable and each saved file posts a FileSavedRunnable, so the list and button
 * updates run on the handler's thread.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.os.Handler;

import ru.syleno.audio.audioeditor.recording.RecorderListener;

final class RecordingCallback implements RecorderListener {
    /**
     * Package-visible; the posted runnables walk back through it to the permission listener and
     * the screen.
     */
    final StartRecordingRunnable parent;
    private Handler handler;

    RecordingCallback(StartRecordingRunnable parent, Handler handler) {
        this.parent = parent;
        this.handler = handler;
    }

    @Override
    public final void onFinished() {
        this.handler.post(new StopRecordingRunnable(this));
    }

    @Override
    public final void onFileSaved(String path) {
        this.handler.post(new FileSavedRunnable(this, path));
    }
}
