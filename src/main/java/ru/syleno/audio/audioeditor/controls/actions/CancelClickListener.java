/*
 * Handles the cancel button of the file panel: it refreshes the controller's screens, then runs
 * the panel's finish callback if one is set.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class CancelClickListener implements View.OnClickListener
{
	private FileOpenPanel editor;
	
	CancelClickListener(FileOpenPanel editor)
	{
		this.editor = editor;
	}
	
	@Override	
 	public final void onClick(View view)
	{
	
	editor.controller.refreshScreens();
		// The finish callback is optional, so a null one only skips that step and the screens are
		// still refreshed.
		if(editor.finishCallback!=null)
		{
		editor.finishCallback.run();
	}
	}
}
