package ru.syleno.audio.audioeditor.controls.tools.filexplorers;

/** Receives the path of the file the user touched and its row. */
public interface FileExplorerListener {
    void onFileSelected(Object path, int position);
}
