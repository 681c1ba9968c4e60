/*
 * Runs after storage permission is granted and shows a question dialog with the dirTitleKey
 * message, passing a ZipClickListener as the dialog's first listener.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class StoragePermissionGrantedRunnable implements Runnable
{
	final StoragePermissionClickListener host;
	
	StoragePermissionGrantedRunnable(StoragePermissionClickListener host)
	{
		this.host = host;
	}
	
	@Override
	public final void run()
	{
	
		host.host.controller.showMessageDialog(host.host.language.getMessage(host.host, FileOpenPanel.dirTitleKey),
												   null, MessageType.QUESTION, AlertType.CONFIRM, new ZipClickListener(
														   this),
												   null);
		
	}
}
