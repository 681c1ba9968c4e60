package ru.syleno.audio.audioeditor.controls.actions;

/** After the waveform of an edited clip is made again: the editor shows it, keeping its view. */
final class LoadCompleteRunnable implements Runnable {

    private final EditorPanel editor;

    LoadCompleteRunnable(EditorPanel editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        editor.reapplyState();
        editor.updateButtons();
    }
}
