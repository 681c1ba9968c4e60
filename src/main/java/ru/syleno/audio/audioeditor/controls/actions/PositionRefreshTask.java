/*
 * Timer task that posts a waveform refresh to the UI thread on each tick. Once the loader is no
 * longer LOADING, it cancels its own schedule.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import java.util.TimerTask;

import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.WaveformLoader;

/** Redraws the waveform while its peaks load; stops itself once loading has ended. */
final class PositionRefreshTask extends TimerTask {
    private DirectCutter cutter;
    private WaveformLoader loader;

    PositionRefreshTask(DirectCutter cutter, WaveformLoader loader) {
        this.cutter = cutter;
        this.loader = loader;
    }

    @Override
    public final void run() {
        if (loader.getState() != ProcessState.LOADING) {
            // cancel only stops later ticks. This tick still posts one more refresh, so the last
            // loaded peaks get drawn.
            cancel();
        }
        // The refresh is handed to MainController.runOnUiThread2 instead of running on the timer
        // thread.
        MainController.runOnUiThread2(new Runnable() {
            @Override
            public void run() {
                cutter.peakEditor.refresh();
            }
        });
    }
}
