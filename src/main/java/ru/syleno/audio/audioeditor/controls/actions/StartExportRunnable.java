/*
 * Queues a copy of the list's selected path, wrapped in a one-element array, to the destination
 * drop-down's folder with the chosen overwrite mode, reporting through an ExportCallback that
 * posts results to the UI thread.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.lang.OverwriteMode;

final class StartExportRunnable implements Runnable {
    final CopyConfirmListener parentTask;

    StartExportRunnable(CopyConfirmListener parentTask) {
        this.parentTask = parentTask;
    }

    @Override
    public final void run() {
        parentTask.owner.owner.task.queueCopy(
                new String[]{
                        parentTask.owner.owner.owner.explorerList.getSelectedPath()
                },
                ((FileOpenPanel) parentTask.owner.owner.owner).destDropDown.getValue(),
                (OverwriteMode) ((FileOpenPanel) parentTask.owner.owner.owner).overwriteDropDown.getSelectedValue(),
                new ExportCallback(this));
    }
}
