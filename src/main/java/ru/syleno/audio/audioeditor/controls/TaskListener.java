package ru.syleno.audio.audioeditor.controls;

/**
 * Application components implement this interface to
 * get notified about progress of asynchronous or long operations.
 */
public interface TaskListener {

    /**
     * This method notifies a client that the operation is over.
     */
    public void onFinished();

    /**
     * Receives the current progress of the operation.
     * @param progress progress in the range from 0 to 100.
     */
    public void onProgress(int progress);

    /**
     * This method is invoked when operation fails. It tells the consumer an exception.
     * @param exception an exception describing the failure.
     */
    public void onError(Exception exception);

    /**
     * Called when the task reports STOPPED; no onFinished follows, since polling ends there.
     */
    public void onCancelled();
}
