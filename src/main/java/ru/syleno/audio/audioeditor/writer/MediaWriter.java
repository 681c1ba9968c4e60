package ru.syleno.audio.audioeditor.writer;

import ru.syleno.audio.audioeditor.lang.TimeRange;

/**
 * Writes a range of frames of an audio file into a new file.
 */
public interface MediaWriter {
    void write(String srcPath, TimeRange range, String dstPath);
}
