package ru.syleno.audio.audioeditor.controls;

import android.os.Handler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * This class is used to poll the state of a task and to notify the listener.
 */
public final class TaskMonitor implements Serializable {
    private List pendingItems = new ArrayList();
    private long pollPeriod;
    private int lastState = -1;
    protected Handler handler;

    /**
     * Creates a new {@link TaskMonitor} instance.
     * @param mainThread a handler to post notifications to; if null, notifications run on the timer thread.
     * @param pollPeriod a period at which the class will query the task monitored.
     */
    public TaskMonitor(Handler mainThread, long pollPeriod) {
        this.handler = mainThread;
        this.pollPeriod = pollPeriod;
    }

    /**
     * The notifiers are rebuilt on each start() call and read by StatusCheckTask on the timer
     * thread.
     */
    protected Runnable progressNotifier;
    protected Runnable finishNotifier;
    protected Runnable errorNotifier;
    protected Runnable cancelNotifier;

    private Timer timer;

    /**
     * Starts polling the given task and notifying the listener.
     * @param pendingItem a task to monitor. The task must provide getState and getProgress functionality.
     * @param listener a listener callback object.
     * @see Task
     */
    public final void start(Task pendingItem, TaskListener listener) {
        cancel();
        progressNotifier = new ProgressNotifier(this, listener, pendingItem);
        finishNotifier = new FinishNotifier(this, listener);
        errorNotifier = new ErrorNotifier(this, listener, pendingItem);
        cancelNotifier = new CancelNotifier(this, listener);

        // Each start() creates a new Timer. The first poll waits one full period, and polls then
        // repeat every pollPeriod milliseconds.
        this.timer = new Timer();
        timer.schedule(new StatusCheckTask(this, pendingItem), pollPeriod, pollPeriod);
    }

    /**
     * Cancels polling the given task.
     */
    public final void cancel() {
        // Does nothing if start() was never called; otherwise it stops every poll scheduled on
        // this timer.
        if (timer != null)
            timer.cancel();
    }
}
