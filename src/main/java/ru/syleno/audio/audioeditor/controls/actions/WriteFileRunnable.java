/*
 * Final step of a save. If the target path is writable, it passes the decoded path, the footer's
 * selected format and that format's params to the saveCallback. Otherwise it shows an error dialog
 * ending with the path bar's path.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.lang.FileTaskController;

final class WriteFileRunnable implements Runnable {
    private FileSaveGrantedRunnable confirmRunnable;
    private String fileName;

    WriteFileRunnable(FileSaveGrantedRunnable saveConfirmRunnable, String filePath) {
        confirmRunnable=saveConfirmRunnable;
        fileName=filePath;
    }

    @Override
    public final void run() {
        // The footer is reached through confirmRunnable.clickListener.owner. saveCallback and
        // selectedFormat must both be set, or this line throws.
        if(FileTaskController.canWriteTo(fileName)) confirmRunnable.clickListener.owner.saveCallback.save(FileTaskController.decodePath(fileName), confirmRunnable.clickListener.owner.selectedFormat, confirmRunnable.clickListener.owner.selectedFormat.getParams());
        else confirmRunnable.clickListener.owner.controller.showMessageDialog(confirmRunnable.clickListener.owner.language.getMessage(confirmRunnable.clickListener.owner, FileSaveFooter.saveSuccessKey)+" "+confirmRunnable.clickListener.owner.pathBar.getPath(), null, MessageType.ERROR, AlertType.OK, null, null);
    }
}
