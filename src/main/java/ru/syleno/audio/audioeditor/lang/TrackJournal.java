package ru.syleno.audio.audioeditor.lang;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ru.syleno.audio.audioeditor.cache.Track;
import ru.syleno.audio.audioeditor.cache.TrackContainer;

/**
 * The undo/redo journal of a {@link TrackModel}'s clip. Before an edit, {@link #record} saves the
 * part of the clip the edit rewrites (kept on disk in a {@link TrackContainer}); undo and redo swap
 * the saved audio with the part of the clip that stands in its place.
 */
public final class TrackJournal {

    /** One edit: the audio saved for the part of the clip starting at {@code start}. */
    private static final class Step {
        long start;
        Track saved;
        long savedLength;
        /** Length and channel count of the clip while the saved audio is in place. */
        long clipLength;
        int channels;
    }

    private static final int BLOCK_SIZE = 1000000;

    private final TrackModel model;
    private final TrackContainer storage;
    private final List<Step> undo = new ArrayList<Step>();
    private final List<Step> redo = new ArrayList<Step>();
    private boolean pending;
    private Runnable listener;

    public TrackJournal(MainController controller, TrackModel model, String path) throws IOException {
        this.model = model;
        this.storage = new TrackContainer(path);
    }

    /**
     * Saves the part of the clip an edit will rewrite ({@code result.source}) as a new undo step,
     * pending until {@link #flush()}. Clears the redo steps.
     */
    public synchronized boolean record(ProcessResult result) throws IOException {
        AudioSource clip = model.getFormat();
        Step step = new Step();
        step.start = result.source.getStart();
        step.savedLength = Math.max(0, Math.min(result.source.getLength(), clip.getLength() - step.start));
        step.clipLength = clip.getLength();
        step.channels = clip.getChannels();
        step.saved = save(clip, step.start, step.savedLength);
        for (Step s : redo) {
            drop(s);
        }
        redo.clear();
        undo.add(step);
        pending = true;
        return true;
    }

    public boolean addEntry(ProcessResult result) throws IOException {
        return record(result);
    }

    public boolean addStep(ProcessResult result) throws IOException {
        return record(result);
    }

    /** Forgets all steps. */
    public synchronized void clear() {
        for (Step s : undo) {
            drop(s);
        }
        for (Step s : redo) {
            drop(s);
        }
        undo.clear();
        redo.clear();
        pending = false;
    }

    /** The last step is complete. */
    public synchronized void flush() {
        pending = false;
    }

    /** Whether the last step is still open (recorded and not flushed). */
    public synchronized boolean isPending() {
        return pending;
    }

    public synchronized boolean canUndo() {
        return !undo.isEmpty();
    }

    public synchronized boolean canRedo() {
        return !redo.isEmpty();
    }

    /** Restores the clip as it was before the last step. */
    public void undo() throws IOException {
        synchronized (this) {
            if (undo.isEmpty()) {
                return;
            }
            Step step = undo.remove(undo.size() - 1);
            swap(step);
            redo.add(step);
            pending = false;
        }
        changed();
    }

    /** Repeats the last undone step. */
    public void redo() throws IOException {
        synchronized (this) {
            if (redo.isEmpty()) {
                return;
            }
            Step step = redo.remove(redo.size() - 1);
            swap(step);
            undo.add(step);
        }
        changed();
    }

    /** Undoes the pending step and forgets it. */
    synchronized void revert() throws IOException {
        if (pending && !undo.isEmpty()) {
            Step step = undo.remove(undo.size() - 1);
            swap(step);
            drop(step);
            pending = false;
        }
    }

    /** The listener runs after each undo and redo. */
    public void setListener(Runnable listener) {
        this.listener = listener;
    }

    private void changed() {
        model.clampSelection();
        if (listener != null) {
            listener.run();
        }
    }

    /** Puts the saved audio back in place of what the clip holds there now, and keeps the latter. */
    private void swap(Step step) throws IOException {
        AudioSource clip = model.getFormat();
        long clipLength = clip.getLength();
        long current = step.savedLength + clipLength - step.clipLength;
        Track now = save(clip, step.start, current);
        int channels = clip.getChannels();
        if (step.channels != channels) { // the edit changed the channel count (it covers the whole clip)
            clip.reset(clip.getSampleRate(), clip.getBitsPerSample(), step.channels, clipLength);
        }
        if (step.savedLength > current) {
            clip.insert(step.start + current, step.savedLength - current);
        } else if (step.savedLength < current) {
            clip.setSelection(new TimeRange(step.start + step.savedLength, step.start + current - 1));
        }
        if (step.saved != null) {
            storage.copyToSource(storage.indexOfTrack(step.saved), null, clip, step.start);
        }
        drop(step);
        step.saved = now;
        step.savedLength = current;
        step.clipLength = clipLength;
        step.channels = channels;
    }

    /** Copies frames of the clip to a new stored track; null for no frames. */
    private Track save(AudioSource clip, long start, long length) throws IOException {
        if (length <= 0) {
            return null;
        }
        int index = storage.addEmptyTrack(clip.getBitsPerSample(), clip.getSampleRate(), length, clip.getChannels());
        for (long at = 0; at < length; at += BLOCK_SIZE) {
            long end = Math.min(at + BLOCK_SIZE, length) - 1;
            storage.writeAudio(index, clip.read(new TimeRange(start + at, start + end)), null, at);
        }
        return storage.getTrack(index);
    }

    private void drop(Step step) {
        if (step.saved != null) {
            storage.removeTrack(step.saved);
            step.saved = null;
        }
    }
}
