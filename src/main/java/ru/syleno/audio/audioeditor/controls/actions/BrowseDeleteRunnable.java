package ru.syleno.audio.audioeditor.controls.actions;

final class BrowseDeleteRunnable implements Runnable {
    final BrowseDeleteYesListener owner;

    BrowseDeleteRunnable(BrowseDeleteYesListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Runs on its own thread, queues folderPath alone, and reports back through BrowseDeleteCallback.
        owner.owner.owner.fileUtils.queueDelete(new String[]{owner.owner.owner.editor.currentFile}, new BrowseDeleteCallback(this));
    }
}
