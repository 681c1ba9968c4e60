/*
 * Dismissal handler for the write-permission error dialog. It follows the parent chain back to the
 * recorder screen, resets the record button and sets the state back to IDLE.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class DismissWriteErrorClickListener implements View.OnClickListener {
    private RecorderWriteDeniedRunnable parent;

    DismissWriteErrorClickListener(RecorderWriteDeniedRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View view) {
        this.parent.parent.parent.recorder.playButton.reset();
        this.parent.parent.parent.recorder.recordState = RecordState.IDLE;
    }
}
