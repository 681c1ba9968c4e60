/*
 * Shows an error message dialog with the editor's OPEN_ERROR text and the default alert type;
 * OpenProjectClickListener hands it to the permission request.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class ShowOpenErrorRunnable implements Runnable {

    private OpenProjectClickListener owner;

    ShowOpenErrorRunnable(OpenProjectClickListener owner) {

        this.owner = owner;
    }

    @Override
    public final void run() {

        owner.editor.host.showMessageDialog(owner.editor.resources.getMessage(owner.editor, EditorPanel.OPEN_ERROR), null, MessageType.ERROR, AlertType.DEFAULT, null, null);
    }
}
