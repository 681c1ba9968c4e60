/*
 * Reacts to a file chosen in the append panel. It decodes the path, reads the file's info and, for
 * durations above one, works out where the new audio goes: START inserts at zero, CURSOR at the
 * editor's position and END after the clip's last position. The toolbar effects get a
 * ProcessResult of two ranges. A background SaveFileRunnable then writes the file into the clip at
 * the offset, while a dialog with UpdateViewRunnable and FinishImportRunnable is shown.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import java.io.IOException;
import ru.syleno.audio.audioeditor.decode.AudioDecoder;
import ru.syleno.audio.audioeditor.decode.AudioFileInfo;
import ru.syleno.audio.audioeditor.lang.FileTaskController;
import ru.syleno.audio.audioeditor.lang.ProcessResult;
import ru.syleno.audio.audioeditor.lang.TimeRange;

final class OnFileLoadedCallback implements CursorListener {

    final ShowImportDialogRunnable owner;
    /**
     * One-element array created by ShowImportDialogRunnable; it holds the result of the effects
     * apply call.
     */
    private boolean[] applied;

    OnFileLoadedCallback(ShowImportDialogRunnable owner, boolean[] applied) {

        this.owner = owner;
        this.applied = applied;
    }

    @Override
    public final void onCursorMoved(String filePath,CursorPosition newMode) {

        // Kept in an array so SaveFileRunnable, started on another thread, reads this same offset.
        long[] position = new long[1];
        filePath = FileTaskController.decodePath(filePath);
        AudioFileInfo info = AudioDecoder.getFileInfo(filePath);
        // Missing info, or a duration of one or less, ends the callback with nothing done.
        if ( info != null && info.duration > 1) {
            TimeRange selection = null;
            TimeRange selection1 = null;
            switch (newMode) {
                case START:
                    position[0] = 0;
                    selection = new TimeRange(0,-1);
                    selection1 = new TimeRange(0,(int) info.duration - 1);
                    break;
                case CURSOR:
                    position[0] = owner.owner.editor.getPosition();
                    // The first range ends one below its start, an empty range at the insert
                    // point, and the second covers the inserted length. For example, duration 300
                    // at cursor 100 gives 100 to 99 and 100 to 399.
                    selection = new TimeRange(position[0],position[0]-1);
                    selection1 = new TimeRange(position[0],(int) info.duration + position[0] - 1);
                    break;
                case END:
                    // The offset comes from the toolbar's clip, while both ranges use the editor's
                    // clip length.
                    position[0] = owner.owner.editor.host.getToolbarController().getClip().getLength();
                    selection = new TimeRange(owner.owner.editor.clip.getLength(),owner.owner.editor.clip.getLength()-1);
                    selection1 = new TimeRange(owner.owner.editor.clip.getLength(),owner.owner.editor.clip.getLength()+(int) info.duration-1);
                    break;
            }

            // Reset first, so a thrown IOException leaves false rather than an earlier result.
            applied[0] = false;
            try {
                applied[0] = owner.owner.editor.host.getToolbarController().getEffects().apply(new ProcessResult(selection,selection1));
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            (new Thread(new SaveFileRunnable(this, info, filePath, position))).start();
            owner.owner.editor.host.showDialog(owner.owner.editor.host.getToolbarController().getClip(), null, owner.owner.editor.resources.getMessage(owner.owner.editor, EditorPanel.IMPORTING), new UpdateViewRunnable(this), applied[0], new FinishImportRunnable(this));
        }
    }
}
