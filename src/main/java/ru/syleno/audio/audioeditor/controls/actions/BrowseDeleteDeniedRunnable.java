/*
 * Shows a warning box with a single OK button and no callbacks. Its text is the editor's localized
 * message for FileOpenPanel.imageNameKey.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class BrowseDeleteDeniedRunnable implements Runnable {
    private BrowseDeleteClickListener owner;

    BrowseDeleteDeniedRunnable(BrowseDeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.editor.controller.showMessageDialog(owner.editor.language.getMessage(owner.editor, FileOpenPanel.imageNameKey), null, MessageType.WARNING, AlertType.INFO, null, null);
    }
}
