/*
 * Runs when storage permission is denied and shows a warning dialog with the localized
 * imageNameKey message.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class StoragePermissionDeniedRunnable implements Runnable
{
	private StoragePermissionClickListener host;
	
	StoragePermissionDeniedRunnable(StoragePermissionClickListener host)
	{
		this.host = host;
	}
	
	@Override
	public final void run()
	{
		host.host.controller.showMessageDialog(host.host.language.getMessage(host.host, FileOpenPanel.imageNameKey), null, MessageType.WARNING, AlertType.INFO, null, null);
		
	}
}
