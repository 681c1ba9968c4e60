package ru.syleno.audio.audioeditor.controls.std;

/** Receives the state a play/pause button switched to (see {@link ActionConstants}). */
public interface ToolbarListener {
    void onStateChanged(int state);
}
