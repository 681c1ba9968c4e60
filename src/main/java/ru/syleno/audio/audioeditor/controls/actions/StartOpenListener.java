package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.lang.MainController;

/** Opens the file in the editor: back to the editor screen, which imports it. */
final class StartOpenListener implements View.OnClickListener {
    private StartWorkspace workspace;
    private String path;

    StartOpenListener(StartWorkspace workspace, String path) {
        this.workspace = workspace;
        this.path = path;
    }

    @Override
    public final void onClick(View view) {
        workspace.app.resetToMainScreen();
        ((EditorPanel) MainController.getMainScreen()).importFile(path);
    }
}
