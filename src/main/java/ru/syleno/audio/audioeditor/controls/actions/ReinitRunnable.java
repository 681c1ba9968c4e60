/*
 * Updates the editor's buttons, then refreshes its toolbars, in that order, each time it runs.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class ReinitRunnable implements Runnable {

    private EditorPanel editor;

    ReinitRunnable(EditorPanel editor){

        this.editor = editor;
    }

    @Override
    public final void run() {

        editor.updateButtons();
        editor.refreshToolbars();
    }
}
