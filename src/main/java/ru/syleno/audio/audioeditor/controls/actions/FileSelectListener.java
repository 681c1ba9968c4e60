/*
 * Forwards a file picked in the explorer, cast to a path string, to the panel's CursorListener
 * together with the panel's current cursorPosition, if a listener is set.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.tools.filexplorers.FileExplorerListener;

final class FileSelectListener implements FileExplorerListener {
    private FileAppendPanel screen;

    FileSelectListener(FileAppendPanel screen) {
        this.screen = screen;
    }

    @Override
    public final void onFileSelected(Object file, int type) {
        if (screen.listener != null) {
            screen.listener.onCursorMoved((String)file, screen.cursorPosition);
        }
    }
}
