/*
 * Timer task scheduled every second. Each tick posts an UpdateTimeRunnable to the handler, so the
 * clock and size labels are updated on the handler's thread.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.os.Handler;

import java.util.TimerTask;

final class UpdateTimeTask extends TimerTask {
    final StartRecordingRunnable parent;
    private Handler handler;

    UpdateTimeTask(StartRecordingRunnable parent, Handler handler) {
        super();
        this.parent = parent;
        this.handler = handler;
    }

    @Override
    public final void run() {
        this.handler.post(new UpdateTimeRunnable(this));
    }
}
