/*
 * Runs on the UI thread when a move is cancelled: refreshes screens and reloads the explorer list
 * at the path bar's folder.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class MoveDoneRunnable implements Runnable {
    private MoveTaskCallback owner;

    MoveDoneRunnable(MoveTaskCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Six owner steps lead from MoveTaskCallback through MoveTaskRunnable,
        // MoveConfirmListener, MoveRunnable and MoveClickListener to the FileOpenPanel.
        this.owner.owner.owner.owner.owner.owner.controller.refreshScreens();
        this.owner.owner.owner.owner.owner.owner.explorerList.setPath(this.owner.owner.owner.owner.owner.owner.pathBar.getPath());
        this.owner.owner.owner.owner.owner.owner.explorerList.reset();
    }
}
