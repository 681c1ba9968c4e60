/*
 * Runs on the UI thread after the queued delete finishes: redraws the screens, then resets the
 * file list to the path field's folder and reloads it.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class BrowseDeleteSuccessRunnable implements Runnable {
    private BrowseDeleteCallback owner;

    BrowseDeleteSuccessRunnable(BrowseDeleteCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.owner.owner.owner.owner.editor.controller.refreshScreens();
        owner.owner.owner.owner.owner.editor.explorerList.setPath(owner.owner.owner.owner.owner.editor.pathBar.getPath());
        owner.owner.owner.owner.owner.editor.explorerList.reset();
    }
}
