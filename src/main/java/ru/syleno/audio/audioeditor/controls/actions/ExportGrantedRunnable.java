/*
 * Opens the rename input box for the panel's current file.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class ExportGrantedRunnable implements Runnable {
    final FileRenameClickListener owner;

    ExportGrantedRunnable(FileRenameClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The box title is the message text stored under FileOpenPanel.dirAttrKey.
        InputBoxFooter dialog = new InputBoxFooter(
                this.owner.owner.controller, this.owner.owner.language.getMessage(this.owner.owner, FileOpenPanel.dirAttrKey), this.owner.owner);
        // Saved before selectionMode is forced to true so that both the apply and the cancel
        // handlers can restore it.
        boolean previousFlag = this.owner.owner.selectionMode;
        this.owner.owner.selectionMode = true;
        dialog.setApplyListener(new ExportConfirmListener(this, previousFlag, dialog));
        dialog.setCancelListener(new ExportCancelListener(this, previousFlag));
        // Prefills only the file name: for /sdcard/rec/a.wav the input shows a.wav.
        dialog.setInputText(org.apache.commons.io.FilenameUtils.getName(this.owner.owner.currentFile));
        // Path bar and list stay disabled until the box is applied or cancelled.
        this.owner.owner.pathBar.setEnabled(false);
        this.owner.owner.explorerList.setEnabled(false);
        this.owner.owner.controller.setScreen(dialog);
    }
}
