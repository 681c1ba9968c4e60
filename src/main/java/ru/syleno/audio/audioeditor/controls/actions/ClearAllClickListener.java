/*
 * Click handler that empties the recent-recordings list and its parallel path list together. It
 * then disables the open and remove buttons, because nothing is left to select.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class ClearAllClickListener implements View.OnClickListener {
    private RecorderScreen recorder;

    ClearAllClickListener(RecorderScreen recorder) {
        this.recorder = recorder;
    }

    @Override
    public final void onClick(View view) {
        recorder.recentList.clear();
        recorder.recentPaths.clear();
        recorder.openButton.setEnabled(false);
        recorder.removeButton.setEnabled(false);
    }
}
