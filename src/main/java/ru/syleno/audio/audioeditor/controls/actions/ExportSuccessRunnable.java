/*
 * Runs on the UI thread after the queued copy finishes: redraws the screens, then points the file
 * list at the path field's folder and reloads it.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class ExportSuccessRunnable implements Runnable {
    private ExportCallback owner;

    ExportSuccessRunnable(ExportCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.starter.parentTask.owner.owner.owner.controller.refreshScreens();
        owner.starter.parentTask.owner.owner.owner.explorerList.setPath(
                owner.starter.parentTask.owner.owner.owner.pathBar.getPath());
        owner.starter.parentTask.owner.owner.owner.explorerList.reset();
    }
}
