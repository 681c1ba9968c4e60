package ru.syleno.audio.audioeditor.controls.tools.filexplorers;

/** Receives the folder the user touched in a {@link PathBar}. */
public interface PathListener {
    void onPathSelected(String path);
}
