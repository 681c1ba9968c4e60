/*
 * Shown when the microphone permission is refused. It opens an OK-only error dialog whose
 * dismissal listener resets the record button and state.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class MicPermissionDeniedRunnable implements Runnable {
    /**
     * Package-visible because DismissMicErrorClickListener reaches the screen through this field.
     */
    final RecordPermissionListener parent;

    MicPermissionDeniedRunnable(RecordPermissionListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        DismissMicErrorClickListener listener = new DismissMicErrorClickListener(this);
        this.parent.recorder.context.showMessageDialog(this.parent.recorder.resources.getMessage(this.parent.recorder, RecorderScreen.MSG_NO_MIC_PERMISSION), null, MessageType.ERROR, AlertType.OK, listener, null);
    }
}
