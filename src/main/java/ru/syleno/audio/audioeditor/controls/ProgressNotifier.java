package ru.syleno.audio.audioeditor.controls;

/**
* This class is used by {@link TaskMonitor} to fire
* the <em>onProgress</em> callback method of the listener
* registered using {@link TaskMonitor#start(Task, TaskListener)} method.
*/
final class ProgressNotifier implements Runnable {
    private TaskMonitor monitor;
    private Task task;
    private TaskListener listener;

    /**
     * Creates an object of ProgressNotifier class.
     * @param listener an object to notify about progress.
     * @param task an object to monitor progress for.
     * @see TaskListener
     * @see Task
     * @see TaskMonitor
     */
    ProgressNotifier(TaskMonitor monitor, TaskListener listener, Task task) {
        this.monitor = monitor;
        this.listener = listener;
        this.task = task;
    }

    /**
     * Notifies the listener about progress.    
     */
    @Override
    public final void run() {
        // Progress is read when this runs, so through a Handler the value is the one current when
        // the post executes, not when it was queued.
        listener.onProgress(task.getProgress());
    }
}
