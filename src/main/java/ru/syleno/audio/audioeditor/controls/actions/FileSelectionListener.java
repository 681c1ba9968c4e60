/*
 * Reacts to a selection in the file explorer by enabling the file action buttons first. Then,
 * unless selection mode, an update or playback is active, it fills and shows a footer for the
 * selected item: a directory gets the directory footer with its name and entry count, and a file
 * gets the image footer filled by showFileInfo.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import java.io.File;

import ru.syleno.audio.audioeditor.controls.tools.filexplorers.FileExplorerListener;
import ru.syleno.audio.audioeditor.lang.FileTaskController;
import ru.syleno.audio.audioeditor.lang.PlayState;

final class FileSelectionListener implements FileExplorerListener 
{
	private FileOpenPanel editor;
	
	FileSelectionListener(FileOpenPanel editor)
	{
		this.editor = editor;
	}
	
	@Override
    public final void onFileSelected(Object item, int position)
    {
		String path = (String) item;
       String currentDir=editor.explorerList.getCurrentDir();
	   // A null selection keeps the previous currentFile.
	   if(path!=null)
	   {
        editor.currentFile = path;
		}
        // Move, rename, remove and copy also need a current directory, while properties only needs
        // a selection.
        editor.moveButton.setEnabled(path != null && currentDir != null);
        editor.propertiesButton.setEnabled(path != null);
        
		editor.renameButton.setEnabled(path != null && currentDir != null);
        editor.removeButton.setEnabled(path != null && currentDir != null);
        editor.copyButton.setEnabled(path != null && currentDir != null);

        // The buttons are updated before this return, so they follow the selection even while the
        // footer is left unchanged.
        if (editor.selectionMode || editor.updating 
			|| editor.controller.getWorkspaceState().getState() == PlayState.PLAYING) return;

        if (path != null)
		{
            File file = new File(FileTaskController.decodePath(path));
            if (file.isDirectory())
			{
                editor.dirTitleText.setText(file.getName());

                if (file.canRead())
				{
                    File[] files = file.listFiles();
                    // listFiles can return null on an I/O error, in which case the count text
                    // keeps its old value.
                    if (files != null)
					{
                        editor.dirFilesText.setText(editor.language.getMessage(editor, editor.copyDoneKey) + " " + files.length);
					}
				}
				else
				{
                    editor.dirFilesText.setText(editor.language.getMessage(editor, editor.copyFailKey));
				}
                
				editor.dirTypeText.setText(editor.language.getMessage(editor, editor.copyProgressKey));
                
				// currentFooter is set right after each setFooterView so the two stay in step.
				editor.controller.setFooterView(editor.dirFooter);
                editor.currentFooter = editor.dirFooter;
			} 
			else
			{
				
                editor.controller.setFooterView(editor.imageFooter);
                editor.currentFooter = editor.imageFooter;
                FileOpenPanel.showFileInfo(editor, file.getPath());
			}
		}
		else
		{
            editor.controller.setFooterView(editor.dirFooter);
            editor.currentFooter = editor.dirFooter;
		}
	}
}
