/*
 * Updates the multi-selection footer and shows it. The total comes from the array passed in, while
 * the file and folder counts come from the explorer's full file list.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import java.io.File;

import ru.syleno.audio.audioeditor.controls.tools.filexplorers.FileCountListener;

final class ListCountListener implements FileCountListener 
{
	private FileOpenPanel editor;
	
	ListCountListener(FileOpenPanel editor)
	{
		this.editor = editor;
	}
	
	@Override
	public final void onSelectionChanged(String[] files)
	{
		
        editor.multiTotalText.setText(editor.language.getMessage(
            editor,
            editor.copyTotalKey) + " " + Integer.toString(files.length));
        
        String[] paths = editor.explorerList.getFiles();
        int selected = 0, skipped = 0;
        
        // Each path counts once: directories go to skipped and anything else to selected. For
        // example, a listing of three files and one folder gives 3 and 1, whatever files.length
        // is.
        for (String path : paths)
		{
            File file = new File(path);
            if (file.isDirectory())
			{
				skipped++;
			} 
			else
			{
				 selected++;
			}   
        }
        
        editor.multiFilesText.setText(editor.language.getMessage(
            editor,
            editor.copyDoneKey) + " " + Integer.toString(selected));
        
        editor.multiFoldersText.setText(editor.language.getMessage(
            editor,
            editor.copySkippedKey) + " " + Integer.toString(skipped));

        editor.controller.setFooterView(editor.multiFooter);
        editor.currentFooter = editor.multiFooter;
		
	}
}
