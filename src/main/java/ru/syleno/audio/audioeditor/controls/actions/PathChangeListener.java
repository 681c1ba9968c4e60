/*
 * Keeps the back and forward history when the explorer changes directory, then mirrors the new
 * path into the path bar and saves it as last_dir. The history is a list with a cursor: entries
 * after the cursor are dropped, the explorer's current directory is appended, and the forward
 * state is cleared.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.tools.filexplorers.DirectoryListener;
import ru.syleno.audio.audioeditor.lang.FileTaskController;

final class PathChangeListener implements DirectoryListener
{
	private FileOpenPanel editor;
	
	PathChangeListener(FileOpenPanel editor)
	{
		this.editor = editor;
	}
	@Override
	public final void onDirectoryChanged(String s)
	{
	// A null path is compared as an empty string, so a null path matches a null current directory
	// and adds no history entry.
	String newPath=s;
	if(newPath==null)
	{
	newPath="";
	}
	
	String position;
	if(editor.explorerList.getCurrentDir()==null)
	{
	position="";
	}
	else
	{
	position=editor.explorerList.getCurrentDir();
	}
	
	if(!newPath.equals(position))
	{ 
	// drop every entry after the current position
	if(editor.lastIndex < editor.pendingFiles.size() - 1) 
	{
			// For example, history [A, B, C] with lastIndex 0 becomes [A], and after the add it is
			// [A, X] with lastIndex 1.
			while(editor.pendingFiles.size() > editor.lastIndex + 1)
		{
				editor.pendingFiles.remove(editor.lastIndex + 1);
				}
}
		
	editor.pendingFiles.add(editor.explorerList.getCurrentDir());
	editor.lastIndex = editor.pendingFiles.size() - 1;
		
	FileOpenPanel.clearPendingIndex(editor, -1);
		
	editor.backButton.setEnabled(true);
	editor.forwardButton.setEnabled(false);
	editor.pendingDirs.clear();
}
		editor.pathBar.setPath(s);
		editor.controller.getSettingsStore().setValue(editor, "last_dir", FileTaskController.encodePath(s));
		editor.moveButton.setEnabled(true);
		editor.propertiesButton.setEnabled(true);
	}
}
