/*
 * Runs when the import dialog finishes. It rolls back the toolbar controller's cache and then
 * closes it, reaching the host through the callback's owner chain back to the editor.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import java.io.IOException;

final class FinishImportRunnable implements Runnable {

    private OnFileLoadedCallback owner;

    FinishImportRunnable(OnFileLoadedCallback owner) {

        this.owner = owner;
    }

    @Override
    public final void run() {

        // An IOException from either call is printed and swallowed; if rollback throws, close is
        // skipped.
        try {
            owner.owner.owner.editor.host.getToolbarController().getCache().rollback();
            owner.owner.owner.editor.host.getToolbarController().getCache().close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
}
