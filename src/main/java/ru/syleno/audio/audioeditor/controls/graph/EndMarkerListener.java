package ru.syleno.audio.audioeditor.controls.graph;

/**
 * Receives the new end marker in samples; GraphView calls it only for changes made with firstTime
 * true.
 */
public interface EndMarkerListener {
    //EndMarker listener interface for synchronization tracks.
    void onValueChanged(long value);
}
