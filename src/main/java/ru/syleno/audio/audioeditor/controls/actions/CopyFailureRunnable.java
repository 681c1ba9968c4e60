package ru.syleno.audio.audioeditor.controls.actions;

 final class CopyFailureRunnable implements Runnable
{
	private CopyTaskListener listener;
	private Exception error;
	
	CopyFailureRunnable(CopyTaskListener listener, Exception error)
	{
		this.listener = listener;
		this.error = error;
	}
	
	@Override
	public final void run()
	{
		// Same steps as on success, so a failed copy still refreshes the view of the current
		// directory; the failure is then shown over the file screen.
		listener.task.parent.parent.parent.editor.controller.refreshScreens();
		listener.task.parent.parent.parent.editor.explorerList.setPath(listener.task.parent.parent.parent.editor.pathBar.getPath());
        listener.task.parent.parent.parent.editor.explorerList.reset();	
		listener.task.parent.parent.parent.editor.controller.showMessageDialog("Failed: " + this.error.getMessage(),
				listener.task.parent.parent.parent.editor, MessageType.ERROR, AlertType.OK, null, null);
	}
}
