/*
 * Background body of a move: queues the list's selected path, wrapped in a one-element array, for
 * moving to the destination drop-down's folder with the overwrite mode from the other drop-down,
 * reporting through a MoveCallback.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.lang.FileTaskController;
import ru.syleno.audio.audioeditor.lang.OverwriteMode;

final class MoveThreadRunnable implements Runnable {
    final MoveConfirmClickListener owner;
    private FileTaskController file;

    MoveThreadRunnable(MoveConfirmClickListener owner, FileTaskController file) {
        this.owner = owner;
        this.file = file;
    }

    @Override
    public final void run() {
        file.queueMove(new String[]{owner.owner.owner.editor.explorerList.getSelectedPath()}, ((FileOpenPanel) owner.owner.owner.editor).destDropDown.getValue(), (OverwriteMode) ((FileOpenPanel) owner.owner.owner.editor).overwriteDropDown.getSelectedValue(), new MoveCallback(this));
    }
}
