/*
 * Click handler that builds a new direct cutter for the workspace's app, loads the path given at
 * construction into it, and makes it the current screen.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

/** Opens the file in the direct cutter. */
final class StartDirectCutListener implements View.OnClickListener {
    private StartWorkspace workspace;
    private String path;

    StartDirectCutListener(StartWorkspace workspace, String path) {
        this.workspace = workspace;
        this.path = path;
    }

    @Override
    public final void onClick(View view) {
        DirectCutter cutter = new DirectCutter(workspace.app);
        // The file is loaded before the screen is shown.
        cutter.loadFile(path);
        workspace.app.setScreen(cutter);
    }
}
