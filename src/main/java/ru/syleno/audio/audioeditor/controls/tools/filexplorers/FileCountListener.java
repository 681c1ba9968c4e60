package ru.syleno.audio.audioeditor.controls.tools.filexplorers;

/** Receives the paths selected in a {@link FileExplorerList} in selection mode. */
public interface FileCountListener {
    void onSelectionChanged(String[] paths);
}
