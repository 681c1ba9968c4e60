/*
 * Posted through the handler when the recorder reports a saved file. If the file exists, its path
 * is appended to recentPaths and shown in the recent list, and the whole path list is then
 * persisted under the recent-files setting key.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import java.io.File;

final class FileSavedRunnable implements Runnable {
    private RecordingCallback callback;
    private String path;

    FileSavedRunnable(RecordingCallback callback, String path) {
        this.callback = callback;
        this.path = path;
    }

    @Override
    public final void run() {
        File file = new File(this.path);
        // A reported path with no file on disk is dropped without touching the list or the stored
        // setting.
        if(file.exists()) {
            this.callback.parent.parent.parent.recorder.recentPaths.add(this.path);
            this.callback.parent.parent.parent.recorder.addRecentFile(file);
            this.callback.parent.parent.parent.settingsStore.setValue(this.callback.parent.parent.parent.recorder, this.callback.parent.parent.parent.recorder.recentPrefKey, this.callback.parent.parent.parent.recorder.recentPaths);
        }
    }
}
