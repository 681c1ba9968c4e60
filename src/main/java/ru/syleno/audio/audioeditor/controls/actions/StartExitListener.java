/*
 * Click handler that sends the workspace's app back to its main screen through resetToMainScreen,
 * leaving the start workspace.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

/** Leaves the start workspace for the editor. */
final class StartExitListener implements View.OnClickListener {
    private StartWorkspace workspace;

    StartExitListener(StartWorkspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public final void onClick(View view) {
        workspace.app.resetToMainScreen();
    }
}
