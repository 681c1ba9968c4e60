package ru.syleno.audio.audioeditor.controls.tools.filexplorers;

/** Receives the folder a {@link FileExplorerList} moved into (null for the list of storages). */
public interface DirectoryListener {
    void onDirectoryChanged(String path);
}
