package ru.syleno.audio.audioeditor.controls.actions;

final class ExportGrantedRunnable implements Runnable {
    final ExportClickListener2 owner;

    ExportGrantedRunnable(ExportClickListener2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ExportTask dialog = new ExportTask(
                this.owner.owner.controller, this.owner.owner.language.getMessage(this.owner.owner, FileOpenPanel.dirAttrKey), this.owner.owner);
        // Both the confirm and cancel listeners restore this saved value.
        boolean previousFlag = this.owner.owner.flag;
        this.owner.owner.flag = true;
        dialog.setOnConfirmListener(new ExportConfirmListener(this, previousFlag, dialog));
        dialog.setOnCancelListener(new ExportCancelListener(this, previousFlag));
        dialog.setFileName(org.apache.commons.io.FilenameUtils.getName(this.owner.owner.imagePath));
        // The inputs stay disabled until the dialog is cancelled or confirmed on an existing file.
        this.owner.owner.pathInput.setEnabled(false);
        this.owner.owner.fileChooser.setEnabled(false);
        this.owner.owner.controller.startTask(dialog);
    }
}
