package ru.syleno.audio.audioeditor.lang;

import java.io.IOException;

/**
 * The edit session of an effect: before the effect runs, {@link #store} keeps the range it will
 * rewrite (an undo step of the {@link TrackJournal}); afterwards the session is committed with
 * {@link #flush()} and ended with {@link #close()}, or undone with {@link #rollback()}.
 */
public final class TrackCache {

    private TrackJournal journal;
    private boolean open;

    public TrackCache(MainController controller, String path) throws IOException {
    }

    void setJournal(TrackJournal journal) {
        this.journal = journal;
    }

    public boolean store(ProcessResult result) throws IOException {
        open = journal.record(result);
        return open;
    }

    public boolean isDirty() {
        return open;
    }

    public void flush() throws IOException {
        journal.flush();
    }

    public void close() throws IOException {
        journal.flush();
        open = false;
    }

    public void rollback() throws IOException {
        if (open) {
            journal.revert();
        }
        open = false;
    }

    // The same session under the names other callers use.
    public boolean write(ProcessResult result) throws IOException { return store(result); }
    public boolean start(ProcessResult result) throws IOException { return store(result); }
    public boolean begin(ProcessResult result) throws IOException { return store(result); }
    public boolean apply(ProcessResult result) throws IOException { return store(result); }
    public boolean isOpen() { return isDirty(); }
    public boolean isStarted() { return isDirty(); }
    public void revert() throws IOException { rollback(); }
    public void finish() throws IOException { close(); }

    /** Ends the session and forgets the undo steps (a new clip was loaded). */
    public void release() {
        journal.clear();
        open = false;
    }
}
