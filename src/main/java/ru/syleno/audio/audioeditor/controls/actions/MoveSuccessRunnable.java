/*
 * Runs on the UI thread when a move finishes: refreshes screens and reloads the explorer list at
 * the path bar's folder.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class MoveSuccessRunnable implements Runnable {
    private MoveTaskCallback owner;

    MoveSuccessRunnable(MoveTaskCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.owner.owner.owner.owner.owner.controller.refreshScreens();
        this.owner.owner.owner.owner.owner.owner.explorerList.setPath(this.owner.owner.owner.owner.owner.owner.pathBar.getPath());
        this.owner.owner.owner.owner.owner.owner.explorerList.reset();
    }
}
