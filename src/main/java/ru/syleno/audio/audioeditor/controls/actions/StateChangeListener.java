/*
 * When a file is picked in the explorer, enables the open and remove buttons, but only while the
 * screen is IDLE. During a recording the selection leaves them unchanged.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.tools.filexplorers.FileExplorerListener;

final class StateChangeListener implements FileExplorerListener {
    private RecorderScreen recorder;

    StateChangeListener(RecorderScreen recorder) {
        this.recorder = recorder;
    }

    @Override
    public final void onFileSelected(Object item, int position) {
        if(this.recorder.recordState == RecordState.IDLE) {
            this.recorder.openButton.setEnabled(true);
            this.recorder.removeButton.setEnabled(true);
        }
    }
}
