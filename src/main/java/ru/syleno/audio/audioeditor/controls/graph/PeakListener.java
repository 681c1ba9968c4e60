package ru.syleno.audio.audioeditor.controls.graph;

/** Receives the new cursor (end marker) position, in samples, of a {@link PeakEditor}. */
public interface PeakListener {
    void onPositionChanged(long position);
}
