package ru.syleno.audio.audioeditor.controls.actions;

final class ExportFailedRunnable implements Runnable {
    private ExportCallback owner;

    ExportFailedRunnable(ExportCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Does the same refresh as on success: screens first, then the list is reset to the path
        // field's folder and reloaded.
        owner.starter.parentTask.owner.owner.owner.controller.refreshScreens();
        owner.starter.parentTask.owner.owner.owner.explorerList.setPath(
                owner.starter.parentTask.owner.owner.owner.pathBar.getPath());
        owner.starter.parentTask.owner.owner.owner.explorerList.reset();
    }
}
