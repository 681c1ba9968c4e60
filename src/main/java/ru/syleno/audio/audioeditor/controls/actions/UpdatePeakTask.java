/*
 * Timer task that does no UI work itself. On each tick it posts an UpdatePeakRunnable to the
 * handler, so the spectrum update runs on the handler's thread.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.os.Handler;

import java.util.TimerTask;

final class UpdatePeakTask extends TimerTask {
    final StartRecordingRunnable parent;
    private Handler handler;

    UpdatePeakTask(StartRecordingRunnable parent, Handler handler) {
        super();
        this.parent = parent;
        this.handler = handler;
    }

    @Override
    public final void run() {
        this.handler.post(new UpdatePeakRunnable(this));
    }
}
