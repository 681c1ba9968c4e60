package ru.syleno.audio.audioeditor.controls.actions;

/** Reading the storage is allowed: the file browser opens over the editor. */
final class StorageGrantedRunnable implements Runnable {

    private final EditorPanel editor;

    StorageGrantedRunnable(EditorPanel editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        editor.host.setScreen(new FileOpenPanel(editor.host, editor));
    }
}
