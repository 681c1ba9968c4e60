package ru.syleno.audio.audioeditor.controls;

/**
 * The states of a {@link Task}. The code names several states in more than one way: the
 * synonyms share one value.
 */
public final class ProcessState {

    public static final int IDLE = 0;
    public static final int INITIAL = IDLE;

    public static final int RUNNING = 1;
    public static final int PROCESSING = RUNNING;
    public static final int LOADING = RUNNING;

    public static final int FINISHED = 2;
    public static final int DONE = FINISHED;
    public static final int COMPLETED = FINISHED;
    public static final int COMPLETE = FINISHED;

    public static final int FAILED = 3;
    public static final int ERROR = FAILED;

    public static final int STOPPED = 4;
    public static final int CANCELLED = STOPPED;
    public static final int CANCELED = STOPPED;

    public static final int CANCELLING = 5;
    public static final int CANCELING = CANCELLING;
    public static final int STOP_REQUESTED = CANCELLING;
    public static final int STOPPING = CANCELLING;
    public static final int CANCEL_REQUESTED = CANCELLING;

    /** A step that waits for the user's choice (a file operation's name conflict). */
    public static final int WAITING = 6;

    private ProcessState() {
    }
}
