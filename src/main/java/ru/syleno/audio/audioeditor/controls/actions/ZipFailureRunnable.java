/*
 * On a task error, refreshes the screens, then reloads and resets the explorer at the path bar's
 * path; the error itself is not shown.
 */
package ru.syleno.audio.audioeditor.controls.actions;

 final class ZipFailureRunnable implements Runnable
{
	private ZipTaskListener listener;
	
	ZipFailureRunnable(ZipTaskListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public final void run()
	{
		listener.task.parent.parent.host.host.controller.refreshScreens();
		listener.task.parent.parent.host.host.explorerList.setPath(listener.task.parent.parent.host.host.pathBar.getPath());
        listener.task.parent.parent.host.host.explorerList.reset();	

	}
}
