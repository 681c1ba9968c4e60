package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class CancelClickListener implements View.OnClickListener
{
	private EditorFragment editor;
	
	CancelClickListener(EditorFragment editor)
	{
		this.editor = editor;
	}
	
	@Override	
 	public final void onClick(View view)
	{
	
	// Screens are refreshed first. cancelAction is optional and runs only when set.
	editor.mainController.refreshScreens();
		if(editor.cancelAction!=null)
		{
		editor.cancelAction.run();
	}
	}
}
