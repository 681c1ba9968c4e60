/*
 * After the task finishes, refreshes the controller's screens, then reloads and resets the
 * explorer at the path bar's path so its listing shows the changes.
 */
package ru.syleno.audio.audioeditor.controls.actions;

 final class ZipSuccessRunnable implements Runnable
{
	private ZipTaskListener listener;

	ZipSuccessRunnable(ZipTaskListener listener)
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
