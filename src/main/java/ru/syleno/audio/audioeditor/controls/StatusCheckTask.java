package ru.syleno.audio.audioeditor.controls;

import java.util.TimerTask;

/**
 * This class is used by {@link TaskMonitor} to poll the state
 * of the monitored task to know when to notify the listener.
 */
final class StatusCheckTask extends TimerTask {
    private TaskMonitor monitor;
    private Task task;

    StatusCheckTask(TaskMonitor monitor, Task task) {
        super();
        this.monitor = monitor;
        this.task = task;
    }

    /**
     * This timer task polls {@link ru.syleno.audio.audioeditor.controls.Task}
     * instance and fires notifications to notifier objects.
     * Polling stops once the task is no longer running.
     */
    @Override
    public final void run() {
        // RUNNING reports progress and keeps polling; every other state sends at most one
        // notification and cancels this timer task, and the monitor's timer, whose thread then ends.
        if (task.getState() != ProcessState.RUNNING)
            monitor.cancel();
        if (task.getState() == ProcessState.RUNNING) {

            // With a Handler the notification runs on the Handler's thread; without one it runs on
            // the timer thread.
            if (monitor.handler != null) {

                monitor.handler.post(monitor.progressNotifier);

            } else {
                monitor.progressNotifier.run();
            }
        } else if (task.getState() == ProcessState.FINISHED) {

            if (monitor.handler != null) {
                monitor.handler.post(monitor.finishNotifier);
            } else {
                monitor.finishNotifier.run();
            }

            this.cancel();

        } else if (task.getState() == ProcessState.FAILED) {

            if (monitor.handler != null) {
                monitor.handler.post(monitor.errorNotifier);
            } else {
                monitor.errorNotifier.run();
            }

            this.cancel();

        } else if (task.getState() == ProcessState.STOPPED) {

            if (monitor.handler != null) {
                monitor.handler.post(monitor.cancelNotifier);
            } else {
                monitor.cancelNotifier.run();
            }

            this.cancel();

        } else
            this.cancel();

    }

}
