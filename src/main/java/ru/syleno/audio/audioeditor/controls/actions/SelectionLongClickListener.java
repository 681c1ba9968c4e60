/*
 * Turns on selection mode on a long click, unless playback is running.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.lang.PlayState;

final class SelectionLongClickListener implements View.OnLongClickListener
{
	private FileOpenPanel editor;
	
	SelectionLongClickListener(FileOpenPanel editor)
	{
		this.editor = editor;
	}
	@Override
	public final boolean onLongClick(View view)
	{
	
		if(editor.controller.getWorkspaceState().getState() != PlayState.PLAYING)
		{
		editor.setSelectionMode(true);
		// Returning true consumes the long click; returning false during playback lets it pass on.
		return true;
	}
		return false;
	}	
}
