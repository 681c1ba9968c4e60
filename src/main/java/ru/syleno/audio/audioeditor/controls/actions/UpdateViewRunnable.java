/*
 * Passed to the import dialog by OnFileLoadedCallback; when run, it calls startExport on the
 * editor reached through the owner chain.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class UpdateViewRunnable implements Runnable {

    private OnFileLoadedCallback owner;

    UpdateViewRunnable(OnFileLoadedCallback owner) {

        this.owner = owner;
    }

    @Override
    public final void run() {

        this.owner.owner.owner.editor.startExport();
    }
}
