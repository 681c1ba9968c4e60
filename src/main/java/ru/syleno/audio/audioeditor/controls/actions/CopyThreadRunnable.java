package ru.syleno.audio.audioeditor.controls.actions;

final class CopyThreadRunnable implements Runnable {
    final OverwriteYesListener owner;

    CopyThreadRunnable(OverwriteYesListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Runs on its own thread, queues folderPath alone, and reports back through CopyCallback.
        owner.owner.owner.fileUtils.queueDelete(new String[]{owner.owner.owner.editor.currentFile}, new CopyCallback(this));
    }
}
