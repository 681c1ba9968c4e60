/*
 * Opens the append panel with an OnFileLoadedCallback that shares a fresh one-element applied flag
 * starting at false, then makes the panel the host's screen.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class ShowImportDialogRunnable implements Runnable {

    /**
     * Package-visible so the callback chain can reach the editor.
     */
    final AppendFileClickListener owner;

    ShowImportDialogRunnable(AppendFileClickListener owner) {

        this.owner = owner;
    }

    @Override
    public final void run() {

        FileAppendPanel dialog = new FileAppendPanel(owner.editor.host, owner.editor);
        boolean[] applied = new boolean[1];
        applied[0] = false;
        dialog.setListener(new OnFileLoadedCallback(this,applied));
        owner.editor.host.setScreen(dialog);
    }
}
