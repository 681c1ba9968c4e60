/*
 * Opens the recording selected in the recent list: the path at that index of recentPaths is
 * imported into the main screen, which is cast to EditorPanel.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.lang.MainController;

final class OpenRecentClickListener implements View.OnClickListener {
    private RecorderScreen recorder;

    OpenRecentClickListener(RecorderScreen recorder) {
        this.recorder = recorder;
    }

    @Override
    public final void onClick(View view) {
        ((EditorPanel) MainController.getMainScreen()).importFile((String) recorder.recentPaths.get(recorder.recentList.getSelectedIndex()));
    }
}
