/*
 * Receives the path chosen in the image file panel and shows that file as the tag editor's
 * artwork. It records the file's path on the editor and refreshes the host screens.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.graphics.BitmapFactory;

import java.io.File;

import ru.syleno.audio.audioeditor.controls.tools.filexplorers.FileExplorerListener;
import ru.syleno.audio.audioeditor.lang.FileTaskController;

final class ImagePickCallback implements FileExplorerListener {

    private CoverPickClickListener owner;

    ImagePickCallback(CoverPickClickListener owner) {

        this.owner = owner;
    }

    @Override
    public final void onFileSelected(Object result, int code) {
        File file;
        // The result is cast to String and decoded before the checks. A null result, a missing
        // file, a directory or an unreadable file is ignored without notice, so the current
        // artwork and path stay as they were.
        if (result != null && (file = new File(FileTaskController.decodePath((String) result))).exists() && !file.isDirectory() && file.canRead()) {
            owner.owner.artworkView.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
            owner.owner.artworkPath = file.getPath();
            owner.owner.host.refreshScreens();
        }

    }
}
