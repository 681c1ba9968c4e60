/*
 * Posted every 100 ms by UpdatePeakTask. It passes the active recorder's current levels to the
 * spectrum view and skips ticks where no levels are available.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class UpdatePeakRunnable implements Runnable {
    private UpdatePeakTask task;

    UpdatePeakRunnable(UpdatePeakTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if(this.task.parent.parent.parent.recorder.activeRecorder.getLevels() != null) {
            this.task.parent.parent.parent.recorder.spectrumView.updateLevels(this.task.parent.parent.parent.recorder.activeRecorder.getLevels());
        }
    }
}
