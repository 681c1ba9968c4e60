/*
 * Shows an error message dialog with the editor's IMPORT_ERROR text and the default alert type,
 * passing null for every other argument.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class ShowImportErrorRunnable implements Runnable {

    private AppendFileClickListener owner;

    ShowImportErrorRunnable(AppendFileClickListener owner) {

        this.owner = owner;
    }

    @Override
    public final void run() {

        owner.editor.host.showMessageDialog(owner.editor.resources.getMessage(owner.editor, EditorPanel.IMPORT_ERROR), null, MessageType.ERROR, AlertType.DEFAULT, null, null);
    }
}
