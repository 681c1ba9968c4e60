/*
 * After cancellation, refreshes the controller's screens, reloads the explorer at the path bar's
 * path, and then resets the list.
 */
package ru.syleno.audio.audioeditor.controls.actions;

 final class ZipCancelRunnable implements Runnable
{
	private ZipTaskListener listener;
	
	ZipCancelRunnable(ZipTaskListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public final void run()
	{
		listener.task.parent.parent.host.host.controller.refreshScreens();
		// Reloading from the path bar's path makes the listing show the directory as it is after
		// the task.
		listener.task.parent.parent.host.host.explorerList.setPath(listener.task.parent.parent.host.host.pathBar.getPath());
        listener.task.parent.parent.host.host.explorerList.reset();	

	}
}
