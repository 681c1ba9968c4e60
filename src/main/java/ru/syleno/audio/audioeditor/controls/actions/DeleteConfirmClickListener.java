/*
 * Click handler that asks the user to confirm deleting the selected recording. It shows a YES_NO
 * question dialog and hands it two follow-up listeners, DeleteFileClickListener and
 * RemoveSelectionClickListener, which both reach the screen through this listener.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class DeleteConfirmClickListener implements View.OnClickListener {
    /**
     * Package-visible so the two follow-up listeners can reach the screen's list, paths and
     * buttons.
     */
    final RecorderScreen recorder;

    DeleteConfirmClickListener(RecorderScreen recorder) {
        this.recorder = recorder;
    }

    @Override
    public final void onClick(View view) {
        recorder.context.showMessageDialog(recorder.resources.getMessage(recorder, RecorderScreen.MSG_DELETE_RECORDING), recorder, MessageType.QUESTION, AlertType.YES_NO, new DeleteFileClickListener(this), new RemoveSelectionClickListener(this));
    }
}
