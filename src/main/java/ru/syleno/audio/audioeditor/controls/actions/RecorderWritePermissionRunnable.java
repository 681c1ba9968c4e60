/*
 * Asks for external storage write permission. StartRecordingRunnable runs if it is granted and
 * RecorderWriteDeniedRunnable if it is refused, and both reach the recorder through this runnable.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.lang.Permission;

final class RecorderWritePermissionRunnable implements Runnable {
    final RecordPermissionListener parent;

    RecorderWritePermissionRunnable(RecordPermissionListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        this.parent.recorder.context.requestPermission(Permission.WRITE_EXTERNAL_STORAGE, "android.permission.WRITE_EXTERNAL_STORAGE", new StartRecordingRunnable(this), new RecorderWriteDeniedRunnable(this));
    }
}
