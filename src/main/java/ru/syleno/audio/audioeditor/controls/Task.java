package ru.syleno.audio.audioeditor.controls;

/**
 * This interface is used by {@link TaskMonitor} to get the task state.
 */
public interface Task {
    /**
     * Process progress is a number in the range from 0 to 100.
     * @return progress of the operation running.
     */
    int getProgress();

    /**
     * This method tells about a process state.
     * @return process state as a {@link ProcessState} code.
     */
    int getState();

    /**
     * This method stops (cancels) the task.
     */
    void stop();

    /**
     * This method returns an Exception instance describing the problem.
     * @return Exception instance describing the problem or null.
     */
    Exception getError();
}
