package ru.syleno.audio.audioeditor.controls.actions;

final class MoveDeniedRunnable2 implements Runnable {
    private MoveClickListener2 owner;

    MoveDeniedRunnable2(MoveClickListener2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Runs when write access for the move is refused. It shows a plain info warning without
        // actions.
        owner.editor.controller.showMessageDialog(owner.editor.language.getMessage(owner.editor, FileOpenPanel.imageNameKey), null, MessageType.WARNING, AlertType.INFO, null, null);
    }
}
