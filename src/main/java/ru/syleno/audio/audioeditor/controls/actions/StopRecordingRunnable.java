/*
 * Posted through the handler when the recorder reports it has finished. It resets the record
 * button, cancels both timers and, if the output file exists, adds it to the recent list and
 * persists recentPaths. The controls are unlocked and the state set to IDLE whether or not the
 * file exists.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import java.io.File;

final class StopRecordingRunnable implements Runnable {
    private RecordingCallback callback;

    StopRecordingRunnable(RecordingCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.parent.parent.parent.recorder.playButton.reset();
        // The path comes from the active recorder, which still refers to the finished recording.
        String path = this.callback.parent.parent.parent.recorder.activeRecorder.getFilePath();
        this.callback.parent.parent.parent.recorder.levelTimer.cancel();
        this.callback.parent.parent.parent.recorder.timeTimer.cancel();
        File file = new File(path);
        // A missing output file is not added to the list or settings, but the controls below are
        // still unlocked.
        if(file.exists()) {
            this.callback.parent.parent.parent.recorder.recentPaths.add(path);
            this.callback.parent.parent.parent.recorder.addRecentFile(file);
            this.callback.parent.parent.parent.settingsStore.setValue(this.callback.parent.parent.parent.recorder, this.callback.parent.parent.parent.recorder.recentPrefKey, this.callback.parent.parent.parent.recorder.recentPaths);
        }

        RecorderScreen.unlockControls(this.callback.parent.parent.parent.recorder);
        this.callback.parent.parent.parent.recorder.recordState = RecordState.IDLE;
    }
}
