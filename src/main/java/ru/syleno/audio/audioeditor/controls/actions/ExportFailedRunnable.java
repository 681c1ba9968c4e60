package ru.syleno.audio.audioeditor.controls.actions;

final class ExportFailedRunnable implements Runnable {
    private ExportCallback owner;
    private Exception error;

    ExportFailedRunnable(ExportCallback owner, Exception error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public final void run() {
        // Does the same refresh as on success: screens first, then the list is reset to the path
        // field's folder and reloaded. The failure is then shown over the file screen.
        owner.starter.parentTask.owner.owner.owner.controller.refreshScreens();
        owner.starter.parentTask.owner.owner.owner.explorerList.setPath(
                owner.starter.parentTask.owner.owner.owner.pathBar.getPath());
        owner.starter.parentTask.owner.owner.owner.explorerList.reset();
        owner.starter.parentTask.owner.owner.owner.controller.showMessageDialog("Failed: " + this.error.getMessage(),
                owner.starter.parentTask.owner.owner.owner, MessageType.ERROR, AlertType.OK, null, null);
    }
}
