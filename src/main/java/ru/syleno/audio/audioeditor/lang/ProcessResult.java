package ru.syleno.audio.audioeditor.lang;

/**
 * The range an operation rewrites: {@code source} is the part of the clip read before the
 * operation, {@code range} the part it occupies afterwards.
 */
public final class ProcessResult {

    public final TimeRange source;
    public final TimeRange range;

    public ProcessResult(TimeRange source, TimeRange range) {
        this.source = source;
        this.range = range;
    }

    public ProcessResult(long start, long end) {
        this(new TimeRange(start, end), new TimeRange(start, end));
    }
}
