/*
 * Reapplies the editor's state first, and only then resets the host to its main screen.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class JournalRefreshRunnable implements Runnable {

    private EditorPanel editor;

    JournalRefreshRunnable(EditorPanel editor){

        this.editor = editor;
    }

    @Override
    public final void run() {

        this.editor.reapplyState();
        editor.host.resetToMainScreen();
    }
}
