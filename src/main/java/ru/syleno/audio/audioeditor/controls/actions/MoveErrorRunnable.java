package ru.syleno.audio.audioeditor.controls.actions;

final class MoveErrorRunnable implements Runnable {
    private MoveTaskCallback owner;

    MoveErrorRunnable(MoveTaskCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Does the same refresh as on success, so whatever was moved before the error shows in the
        // listing.
        this.owner.owner.owner.owner.owner.owner.mainController.refreshScreens();
        this.owner.owner.owner.owner.owner.owner.fileChooser.setDirectory(this.owner.owner.owner.owner.owner.owner.pathInput.getText());
        this.owner.owner.owner.owner.owner.owner.fileChooser.refresh();
    }
}
