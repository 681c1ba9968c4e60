/*
 * On click, requests write access to external storage and runs either the granted or the denied
 * runnable with the result.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.lang.Permission;

final class StoragePermissionClickListener implements View.OnClickListener
{
	final FileOpenPanel host;
	
	StoragePermissionClickListener(FileOpenPanel host)
	{
		this.host = host;
	}
	@Override
	public final void onClick(View view)
	{
		// Both runnables keep this listener so they can reach the panel through host.host.
		host.controller.requestPermission(Permission.WRITE_EXTERNAL_STORAGE, "android.permission.WRITE_EXTERNAL_STORAGE",
										 new StoragePermissionGrantedRunnable(this), new StoragePermissionDeniedRunnable(this));
	}
}
