/*
 * Background step of an append: writes the chosen file into the toolbar's clip at the offset
 * computed by OnFileLoadedCallback.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import java.io.IOException;
import ru.syleno.audio.audioeditor.decode.AudioFileInfo;

final class SaveFileRunnable implements Runnable {

    private OnFileLoadedCallback owner;
    private AudioFileInfo info;
    private String path;
    /**
     * A shared one-element array; only index 0 is read, at the moment the save starts.
     */
    private long[] offset;

    SaveFileRunnable(OnFileLoadedCallback owner, AudioFileInfo info, String path, long[] offset) {

        this.owner = owner;
        this.info = info;
        this.path = path;
        this.offset = offset;
    }

    @Override
    public final void run() {

        // With null info nothing is saved; an IOException is printed and dropped.
        if (info != null)
        {
            try {
                owner.owner.owner.editor.host.getToolbarController().getClip().saveRange(path, offset[0]);
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
