package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.tools.filexplorers.PathListener;
import ru.syleno.audio.audioeditor.lang.FileTaskController;

final class PathHistoryListener implements PathListener
{
	private EditorFragment editor;
	
	PathHistoryListener(EditorFragment editor)
	{
		this.editor = editor;
	}


@Override
		public final void onPathSelected(String s)
		{
    // Null paths compare as "", so a null selection against a null bar path counts as no change.
    String newPath;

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
        if (editor.historyIndex < editor.history.size() - 1) {
            while (editor.history.size() > editor.historyIndex + 1) {
                editor.history.remove(editor.historyIndex + 1);
            }
        }

        // The bar path is pushed before navigateTo runs. Example: history [a,b,c] at index 0 drops
        // b and c, then appends the bar path, giving index 1.
        editor.history.add(editor.pathBar.getPath());
        editor.historyIndex = editor.history.size() - 1;

        editor.updateHistoryButtons(-1);
        editor.backButton.setEnabled(true);
        editor.forwardButton.setEnabled(false);
        editor.forwardHistory.clear();
    }

    editor.fileExplorer.navigateTo(s);
    // A null s still reaches navigateTo, but last_dir is left unchanged.
    if (s != null) {
        editor.mainController.getSettingsStore().putString(editor, "last_dir", FileTaskController.encodePath(s));
    }
}
}
