/*
 * Runs when write access is refused before recording: it shows an error dialog of type OK with the
 * recorder's no-storage-permission message, and DismissWriteErrorClickListener as its listener.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class RecorderWriteDeniedRunnable implements Runnable {
    final RecorderWritePermissionRunnable parent;

    RecorderWriteDeniedRunnable(RecorderWritePermissionRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        DismissWriteErrorClickListener listener = new DismissWriteErrorClickListener(this);
        this.parent.parent.recorder.context.showMessageDialog(this.parent.parent.recorder.resources.getMessage(this.parent.parent.recorder, RecorderScreen.MSG_NO_STORAGE_PERMISSION), null, MessageType.ERROR, AlertType.OK, listener, null);
    }
}
