/*
 * Runs when write access for saving is refused: it shows the save error text in an error dialog
 * with an OK button and does nothing more.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class FileSaveDeniedRunnable implements Runnable {
    private FileSaveClickListener clickListener;

    FileSaveDeniedRunnable(FileSaveClickListener saveClickListener3) {
        clickListener=saveClickListener3;
    }

    @Override
    public final void run() {
        clickListener.owner.controller.showMessageDialog(clickListener.owner.language.getMessage(clickListener.owner, FileSaveFooter.saveErrorKey), null, MessageType.ERROR, AlertType.OK, null, null);
    }
}
