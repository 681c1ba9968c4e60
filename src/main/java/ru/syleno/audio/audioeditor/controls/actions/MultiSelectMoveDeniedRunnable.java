/*
 * Runs when write access for moving is refused: it shows a warning message dialog with the panel's
 * localized text for imageNameKey, with no listeners attached.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class MultiSelectMoveDeniedRunnable implements Runnable {
    private MultiSelectMoveClickListener owner;

    MultiSelectMoveDeniedRunnable(MultiSelectMoveClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.editor.controller.showMessageDialog(owner.editor.language.getMessage(owner.editor, FileOpenPanel.imageNameKey), null, MessageType.WARNING, AlertType.INFO, null, null);
    }
}
