/*
 * Runs on the UI thread when a move fails: refreshes screens and reloads the explorer list at the
 * path bar's folder.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class MoveErrorRunnable implements Runnable {
    private MoveTaskCallback owner;

    MoveErrorRunnable(MoveTaskCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Does the same refresh as the done and success handlers, so the list shows whatever the
        // failed move left behind.
        this.owner.owner.owner.owner.owner.owner.controller.refreshScreens();
        this.owner.owner.owner.owner.owner.owner.explorerList.setPath(this.owner.owner.owner.owner.owner.owner.pathBar.getPath());
        this.owner.owner.owner.owner.owner.owner.explorerList.reset();
    }
}
