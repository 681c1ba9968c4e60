/*
 * Dismissal handler for the microphone-permission error dialog. It resets the record button and
 * returns the screen's state to IDLE, so a new recording can be started.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class DismissMicErrorClickListener implements View.OnClickListener {
    private MicPermissionDeniedRunnable parent;

    DismissMicErrorClickListener(MicPermissionDeniedRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View view) {
        this.parent.parent.recorder.playButton.reset();
        this.parent.parent.recorder.recordState = RecordState.IDLE;
    }
}
