package ru.syleno.audio.audioeditor.controls.graph;

/**
 * Receives the new samples-per-pixel value; GraphView calls it only for changes made with
 * firstTime true.
 */
public interface ZoomListener {
    /**
     * Zoom listener interface for synchronization tracks.
     * @see GraphView
     */

    void onValueChanged(long value);
}
