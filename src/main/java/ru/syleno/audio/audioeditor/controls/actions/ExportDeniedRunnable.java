/*
 * Shows an error dialog with only an OK button, using the message text stored under
 * FileOpenPanel.imageNameKey.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class ExportDeniedRunnable implements Runnable {
    private FileRenameClickListener owner;

    ExportDeniedRunnable(FileRenameClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.owner.controller.showMessageDialog(this.owner.owner.language.getMessage(this.owner.owner, FileOpenPanel.imageNameKey),
                null, MessageType.ERROR, AlertType.OK, null, null);
    }
}
