package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.tools.filexplorers.DirectoryListener;
import ru.syleno.audio.audioeditor.lang.FileTaskController;

final class PathChangeListener implements DirectoryListener
{
	private EditorFragment editor;
	
	PathChangeListener(EditorFragment editor)
	{
		this.editor = editor;
	}
	@Override
	public final void onDirectoryChanged(String s)
	{
	// Null compares as "" against the explorer's current directory.
	String newPath=s;
	if(newPath==null)
	{
	newPath="";
	}
	
	String position;
	if(editor.fileExplorer.getCurrentDir()==null)
	{
	position="";
	}
	else
	{
	position=editor.fileExplorer.getCurrentDir();
	}
	
	if(!newPath.equals(position))
	{ 
	// drop every entry after the current position
	if(editor.historyIndex < editor.history.size() - 1) 
	{
			while(editor.history.size() > editor.historyIndex + 1)
		{
				editor.history.remove(editor.historyIndex + 1);
				}
}
		
	// getCurrentDir may return null, so history entries can be null.
	editor.history.add(editor.fileExplorer.getCurrentDir());
	editor.historyIndex = editor.history.size() - 1;
		
	editor.updateHistoryButtons(-1);
		
	editor.backButton.setEnabled(true);
	editor.forwardButton.setEnabled(false);
	editor.forwardHistory.clear();
}
		// Unlike PathHistoryListener, there is no null check here, so encodePath receives s even
		// when s is null.
		editor.pathBar.setPath(s);
		editor.mainController.getSettingsStore().putString(editor, "last_dir", FileTaskController.encodePath(s));
		// Up and home are enabled after every change.
		editor.upButton.setEnabled(true);
		editor.homeButton.setEnabled(true);
	}
}
