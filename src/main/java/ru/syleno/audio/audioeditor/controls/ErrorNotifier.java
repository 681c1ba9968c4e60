package ru.syleno.audio.audioeditor.controls;

/**
 * This class is used by {@link TaskMonitor} to fire
 * the onError callback method of the listener
 * registered using {@link TaskMonitor#start(Task, TaskListener)} method.
 */
final class ErrorNotifier implements Runnable {
    private TaskMonitor monitor;
    private Task task;
    private TaskListener listener;

    /**
     * Creates an object of the ErrorNotifier class.
     * @param listener a listener object to send messages to.
     * @see TaskListener
     * @see Task
     * @see TaskMonitor
     */
    ErrorNotifier(TaskMonitor monitor, TaskListener listener, Task task) {
        this.monitor = monitor;
        this.listener = listener;
        this.task = task;
    }

    /**
     * Notifies the listener about an error condition.
     */
    @Override
    public final void run() {
        // The error is fetched when this runs and can be null, for example when
        // TrackContainer.writeAudio fails on empty input without setting lastError.
        Exception error = task.getError();
        task.getProgress();
        listener.onError(error);
    }
}
