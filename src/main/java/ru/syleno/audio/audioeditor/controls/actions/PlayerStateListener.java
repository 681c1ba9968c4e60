/*
 * Ties the current dialog's toolbar to playback: the toolbar is disabled when playback starts and
 * restored when it stops.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.actions.listeners.ActionBarListener;
import ru.syleno.audio.audioeditor.lang.MainController;

final class PlayerStateListener implements ActionBarListener
{
	private FileOpenPanel editor;
	
	PlayerStateListener(FileOpenPanel editor)
	{
		this.editor = editor;
	}
	
	@Override
	public final void onStarted()
	{
		MainController.getCurrentDialog().getToolbar().disableEnabled();
	}
	
	@Override
	public final void onStopped()
	{
	
		// Stop only acts when this panel is the current dialog, and then the explorer list is
		// reset before the toolbar is restored.
		if (MainController.getCurrentDialog() == editor)
		{
			editor.explorerList.reset();
			MainController.getCurrentDialog().getToolbar().restoreEnabled();
		}
	
	}
}
