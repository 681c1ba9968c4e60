package ru.syleno.audio.audioeditor.controls.graph;

/**
 * Receives the new view start in samples; GraphView calls it only for changes made with firstTime
 * true.
 */
public interface PositionListener {
    //Position listener interface for synchronization tracks.
    void onValueChanged(long value);
}
