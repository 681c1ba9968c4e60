/*
 * Runs after a copy is cancelled: it refreshes the screens, then sets the explorer list to the
 * folder in the path bar and resets the list.
 */
package ru.syleno.audio.audioeditor.controls.actions;

 final class MultiSelectCopyCancelRunnable implements Runnable
{
	private CopyTaskListener listener;
	
	MultiSelectCopyCancelRunnable(CopyTaskListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public final void run()
	{
		// The panel is reached through the listener's chain of parents, so every line here depends
		// on those links being set.
		listener.task.parent.parent.parent.editor.controller.refreshScreens();
		listener.task.parent.parent.parent.editor.explorerList.setPath(listener.task.parent.parent.parent.editor.pathBar.getPath());
        listener.task.parent.parent.parent.editor.explorerList.reset();	
	}
}
