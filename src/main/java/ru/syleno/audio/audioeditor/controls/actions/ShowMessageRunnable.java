/*
 * Shows a localized warning dialog with no button listeners, reaching the panel's controller and
 * language through the owner.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class ShowMessageRunnable implements Runnable {
    private CopyClickListener owner;

    ShowMessageRunnable(CopyClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.owner.controller.showMessageDialog(owner.owner.language.getMessage(owner.owner, FileOpenPanel.imageNameKey), null, MessageType.WARNING, AlertType.INFO, null, null);
    }
}
