package ru.syleno.audio.audioeditor.controls.actions;

final class ExportSuccessRunnable implements Runnable {
    private ExportCallback owner;

    ExportSuccessRunnable(ExportCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Screens are refreshed first. The list is then pointed at the path field's folder and
        // reloaded so it shows that folder.
        owner.starter.parentTask.owner.owner.editor.controller.refreshScreens();
        owner.starter.parentTask.owner.owner.editor.fileList.setPath(
                owner.starter.parentTask.owner.owner.editor.pathField.getPath());
        owner.starter.parentTask.owner.owner.editor.fileList.reload();
    }
}
