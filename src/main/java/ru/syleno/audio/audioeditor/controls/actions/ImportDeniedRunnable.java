/*
 * Shows the editor's IMPORT_ERROR text in a message dialog with the ERROR icon and DEFAULT alert
 * type. The remaining arguments are null.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class ImportDeniedRunnable implements Runnable {

    private ImportClickListener owner;

    ImportDeniedRunnable(ImportClickListener owner){

        this.owner = owner;
    }

    @Override
    public final void run() {

        owner.editor.host.showMessageDialog(owner.editor.resources.getMessage(owner.editor, EditorPanel.IMPORT_ERROR), null, MessageType.ERROR, AlertType.DEFAULT, null, null);
    }
}
