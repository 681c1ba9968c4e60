package ru.syleno.audio.audioeditor.controls;

/**
 * This class is used by {@link TaskMonitor} to fire
 * the <em>onFinished</em> callback method of the listener
 * registered using {@link TaskMonitor#start(Task, TaskListener)} method.
 */
final class FinishNotifier implements Runnable {
    private TaskMonitor monitor;
    private TaskListener listener;

    /**
     * Creates an object of FinishNotifier class.
     * @param listener a listener object to notify about task completion.
     * @see TaskListener
     * @see Task
     * @see TaskMonitor
     */
    FinishNotifier(TaskMonitor monitor, TaskListener listener) {
        this.monitor = monitor;
        this.listener = listener;
    }

    /**
     * Notifies the listener about task completion.
     */
    @Override
    public final void run() {
        // Fired at most once, because StatusCheckTask cancels itself right after dispatching this
        // notification.
        listener.onFinished();
    }
}
