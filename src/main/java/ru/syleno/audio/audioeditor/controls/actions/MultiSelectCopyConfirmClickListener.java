/*
 * Confirming a copy takes the controller's event bus as a FileTaskController, runs CopyTask on it
 * in a new thread, and shows that task as the current screen.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class MultiSelectCopyConfirmClickListener implements View.OnClickListener
{
	final ToolbarSetupRunnable parent;

	MultiSelectCopyConfirmClickListener(ToolbarSetupRunnable parent)
	{
		this.parent = parent;
	}

	@Override
	public final void onClick(View view)
	{
		ru.syleno.audio.audioeditor.lang.FileTaskController task = parent.parent.editor.controller.getEventBus();
		new Thread(new CopyTask(this,task)).start();
		// The task is shown after its thread has started, so the screen displays work already
		// under way.
		parent.parent.editor.controller.setScreen(task);
	}

	
}
