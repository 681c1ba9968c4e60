/*
 * Calls the editor's startExport when run, so that call can be scheduled or posted as a Runnable.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class ReloadRunnable implements Runnable {

    private EditorPanel editor;

    ReloadRunnable(EditorPanel editor){

        this.editor = editor;
    }

    @Override
    public final void run() {

        editor.startExport();
    }
}
