/*
 * Handles a file picked in the append screen's explorer. It enables the method list and compares
 * the path's extension with each audio extension from the settings store. The path becomes the
 * selected file only on a match, and is null otherwise. The play button follows that result unless
 * playback is already running. The current path is recorded either way.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.tools.filexplorers.FileExplorerListener;

final class AppendFileSelectionListener implements FileExplorerListener {
    private FileAppendPanel screen;

    AppendFileSelectionListener(FileAppendPanel screen) {
        this.screen = screen;
    }

    @Override
    public final void onFileSelected(Object item, int position) {
        String path = (String) item;
        this.screen.methodList.setEnabled(true);
        this.screen.methodList.setEnabled(true);
        this.screen.methodList.setEnabled(true);
        String extension = org.apache.commons.io.FilenameUtils.getExtension(path);
        boolean supported = false;
        String[] extensions = this.screen.mainController.getSettingsStore().getAudioExtensions();
        int count = extensions.length;

        for (int i = 0; i < count; ++i) {
            // The comparison uses String.equals, so it is exact and case-sensitive: "WAV" does not
            // match "wav".
            if (extensions[i].equals(extension)) {
                supported = true;
                break;
            }
        }

        if (supported) {
            this.screen.selectedFile = path;
        } else {
            this.screen.selectedFile = null;
        }

        if (!this.screen.playing) {
            this.screen.playPauseButton.setEnabled(supported);
        }

        this.screen.currentPath = path;
    }
}
