/*
 * Worker-thread body that queues the move of the panel's single selected entry.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.lang.FileTaskController;
import ru.syleno.audio.audioeditor.lang.OverwriteMode;

final class MoveTaskRunnable implements Runnable {
    private FileTaskController task;
    final MoveConfirmListener owner;

    MoveTaskRunnable(MoveConfirmListener owner, FileTaskController task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        // Moves one path to the destination chosen in the drop-down; the overwrite drop-down's
        // selected item must be an OverwriteMode or the cast throws.
        this.task.queueMove(
                new String[] {this.owner.owner.owner.owner.explorerList.getSelectedPath()},
                this.owner.owner.owner.owner.destDropDown.getValue(),
                (OverwriteMode) this.owner.owner.owner.owner.overwriteDropDown.getSelectedItem(), new MoveTaskCallback(this));
    }
}
