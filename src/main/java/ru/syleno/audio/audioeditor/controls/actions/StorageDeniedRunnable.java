package ru.syleno.audio.audioeditor.controls.actions;

/** Reading the storage was refused: the editor says it cannot open files. */
final class StorageDeniedRunnable implements Runnable {

    private final EditorPanel editor;

    StorageDeniedRunnable(EditorPanel editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        editor.host.showMessageDialog(editor.resources.getMessage(editor, EditorPanel.OPEN_ERROR), null, MessageType.ERROR, AlertType.OK, null, null);
    }
}
