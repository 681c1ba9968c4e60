package ru.syleno.audio.audioeditor.controls.actions;

final class MoveDoneRunnable implements Runnable {
    private MoveTaskCallback owner;

    MoveDoneRunnable(MoveTaskCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // After cancellation the listing is refreshed too, showing whatever was moved before it
        // stopped.
        this.owner.owner.owner.owner.owner.owner.mainController.refreshScreens();
        this.owner.owner.owner.owner.owner.owner.fileChooser.setDirectory(this.owner.owner.owner.owner.owner.owner.pathInput.getText());
        this.owner.owner.owner.owner.owner.owner.fileChooser.refresh();
    }
}
