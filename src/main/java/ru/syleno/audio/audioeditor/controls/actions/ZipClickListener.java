/*
 * Confirm handler that starts a ZipTask on a new thread for the explorer's selected files and
 * shows the controller's task screen. With nothing selected, the click does nothing.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.lang.FileTaskController;

final class ZipClickListener implements View.OnClickListener
{
final StoragePermissionGrantedRunnable parent;

ZipClickListener(StoragePermissionGrantedRunnable parent)
	{
		this.parent = parent;
	}
	@Override
	public final void onClick(View view)
	{
	
		String[] paths = parent.host.host.explorerList.getSelectedFiles();
        if (paths != null && paths.length > 0)
		{
            FileTaskController zipper = parent.host.host.controller.getEventBus();
            new Thread(new ZipTask(this,paths,zipper)).start();
            // The screen is set right after the thread starts, so the task may already be running
            // when the screen appears.
            parent.host.host.controller.setScreen(zipper);
		}
	
	}
}
