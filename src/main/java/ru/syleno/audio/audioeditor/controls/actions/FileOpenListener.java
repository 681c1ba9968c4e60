package ru.syleno.audio.audioeditor.controls.actions;

/** Receives the paths checked in a {@link FileOpenPanel} when the user opens them. */
public interface FileOpenListener {
    void onPathsSelected(String[] paths);
}
