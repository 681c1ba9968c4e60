package ru.syleno.audio.audioeditor.controls.actions;

final class RefreshRunnable3 implements Runnable {

    private EditorPanel editor;

    RefreshRunnable3(EditorPanel editor){

        this.editor = editor;
    }

    @Override
    public final void run() {

        this.editor.reapplyState();
        editor.host.resetToMainScreen();
    }
}
