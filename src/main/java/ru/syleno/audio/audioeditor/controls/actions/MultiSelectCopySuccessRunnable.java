/*
 * Runs after a copy succeeds and does the same as the cancel case: it refreshes the screens, sets
 * the explorer list to the path bar's folder, and resets the list.
 */
package ru.syleno.audio.audioeditor.controls.actions;

 final class MultiSelectCopySuccessRunnable implements Runnable
{
	private CopyTaskListener listener;
	
	MultiSelectCopySuccessRunnable(CopyTaskListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public final void run()
	{
		listener.task.parent.parent.parent.editor.controller.refreshScreens();
		listener.task.parent.parent.parent.editor.explorerList.setPath(listener.task.parent.parent.parent.editor.pathBar.getPath());
        listener.task.parent.parent.parent.editor.explorerList.reset();	
	}
}
