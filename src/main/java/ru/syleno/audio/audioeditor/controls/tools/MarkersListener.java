package ru.syleno.audio.audioeditor.controls.tools;

/** Receives the row index of the marker the user touched in a {@link MarkersList}. */
public interface MarkersListener {
    void onSelectionChanged(int index);
}
