/*
 * Click handler that creates a tag editor tool for the workspace's app and shows it.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

/** Opens the file in the tag editor. */
final class StartEditTagsListener implements View.OnClickListener {
    private StartWorkspace workspace;

    StartEditTagsListener(StartWorkspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public final void onClick(View view) {
        TagEditorTool editor = new TagEditorTool(workspace.app);
        workspace.app.setScreen(editor);
        // The file is added after the screen is set. It is read from fileUri at click time, not at
        // construction.
        editor.addFile(workspace.fileUri);
    }
}
