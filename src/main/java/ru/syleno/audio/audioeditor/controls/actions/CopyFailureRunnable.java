package ru.syleno.audio.audioeditor.controls.actions;

 final class CopyFailureRunnable implements Runnable
{
	private CopyTaskListener listener;
	
	CopyFailureRunnable(CopyTaskListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public final void run()
	{
		// Same steps as on success. A failed copy still refreshes the view of the current
		// directory.
		listener.task.parent.parent.parent.editor.controller.refreshScreens();
		listener.task.parent.parent.parent.editor.explorerList.setPath(listener.task.parent.parent.parent.editor.pathBar.getPath());
        listener.task.parent.parent.parent.editor.explorerList.reset();	
	}
}
