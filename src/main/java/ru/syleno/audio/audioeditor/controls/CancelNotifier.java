package ru.syleno.audio.audioeditor.controls;

/**
 * This class is used by {@link TaskMonitor} to fire
 * the <em>onCancelled</em> callback method of the listener
 * registered using {@link TaskMonitor#start(Task, TaskListener)} method.
 */
final class CancelNotifier implements Runnable {
    private TaskMonitor monitor;
    private TaskListener listener;

    /**
     * Creates an object of CancelNotifier class.
     * @param listener an object to notify.
     * @see TaskListener
     * @see Task
     * @see TaskMonitor
     */
    CancelNotifier(TaskMonitor monitor, TaskListener listener) {
        this.monitor = monitor;
        this.listener = listener;
    }

	/**
	 * Notifies the listener about cancellation.
	 */
    @Override
    public final void run() {
        // Fired once when the task reports STOPPED; polling ends right after.
        listener.onCancelled();
    }
}
