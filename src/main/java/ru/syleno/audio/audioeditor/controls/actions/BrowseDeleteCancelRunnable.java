/*
 * Runs on the UI thread when the queued delete is cancelled: redraws the screens, then points the
 * file list back at the path field's folder and reloads it.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class BrowseDeleteCancelRunnable implements Runnable {
    private BrowseDeleteCallback owner;

    BrowseDeleteCancelRunnable(BrowseDeleteCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.owner.owner.owner.owner.editor.controller.refreshScreens();
        owner.owner.owner.owner.owner.editor.explorerList.setPath(owner.owner.owner.owner.owner.editor.pathBar.getPath());
        owner.owner.owner.owner.owner.editor.explorerList.reset();
    }
}
