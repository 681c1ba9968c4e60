/*
 * Does the same history bookkeeping as the directory listener, but for a path picked in the path
 * bar. The path bar's current path is recorded first, and then the explorer is sent to the chosen
 * path.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.tools.filexplorers.PathListener;
import ru.syleno.audio.audioeditor.lang.FileTaskController;

final class PathHistoryListener implements PathListener
{
	private FileOpenPanel editor;
	
	PathHistoryListener(FileOpenPanel editor)
	{
		this.editor = editor;
	}


@Override
		public final void onPathSelected(String s)
		{
    String newPath;

    // Null paths compare as empty, so choosing null while the bar is empty adds nothing to the
    // history.
    if (s != null) {
		newPath = s;
	}
    else
	{
		newPath = "";
	}
    String currentPath;
    if (editor.pathBar.getPath() != null) {
		currentPath = editor.pathBar.getPath();
	}
    else
	{
		currentPath = "";
	}

    if (!newPath.equals(currentPath))
{
        // drop every entry after the current position
        if (editor.lastIndex < editor.pendingFiles.size() - 1) {
            while (editor.pendingFiles.size() > editor.lastIndex + 1) {
                editor.pendingFiles.remove(editor.lastIndex + 1);
            }
        }

        editor.pendingFiles.add(editor.pathBar.getPath());
        editor.lastIndex = editor.pendingFiles.size() - 1;

        FileOpenPanel.clearPendingIndex(editor, -1);
        editor.backButton.setEnabled(true);
        editor.forwardButton.setEnabled(false);
        editor.pendingDirs.clear();
    }

    editor.explorerList.setPath(s);
    // last_dir is saved only for a non-null path, while the explorer receives the path even when
    // it is null.
    if (s != null) {
        editor.controller.getSettingsStore().setValue(editor, "last_dir", FileTaskController.encodePath(s));
    }
}
}
