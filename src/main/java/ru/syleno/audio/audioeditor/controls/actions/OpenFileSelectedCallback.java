/*
 * Handles a file chosen in the file explorer. The path is decoded, and the file is imported only
 * if AudioDecoder returns info for it.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.tools.filexplorers.FileExplorerListener;
import ru.syleno.audio.audioeditor.decode.AudioDecoder;
import ru.syleno.audio.audioeditor.decode.AudioFileInfo;
import ru.syleno.audio.audioeditor.lang.FileTaskController;

final class OpenFileSelectedCallback implements FileExplorerListener {

    private OpenFileRunnable owner;

    OpenFileSelectedCallback(OpenFileRunnable owner){

        this.owner = owner;
    }

    @Override
    public final void onFileSelected(Object file, int length) {

        String path = FileTaskController.decodePath((String)file);
        AudioFileInfo info = AudioDecoder.getFileInfo(path);
        // A file without info is skipped without a message, and the buttons keep their state.
        if (info != null) {
            owner.owner.editor.importFile(path);
            // The clip is read after importFile, so the editor holds the clip the controller has
            // after the import. The first two toolbar buttons are then disabled.
            owner.owner.editor.clip = owner.owner.editor.host.getToolbarController().getClip();
            owner.owner.editor.toolbarButtons[0].setEnabled(false);
            owner.owner.editor.toolbarButtons[1].setEnabled(false);
        }
    }
}
