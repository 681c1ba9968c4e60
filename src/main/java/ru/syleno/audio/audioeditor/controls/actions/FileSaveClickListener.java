/*
 * Starts a save from the save footer: when a folder is chosen, it asks for write access and passes
 * the outcome to the granted or denied runnable.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.Manifest;
import android.view.View;

import ru.syleno.audio.audioeditor.lang.Permission;

final class FileSaveClickListener implements View.OnClickListener {
	final FileSaveFooter owner;

	FileSaveClickListener(FileSaveFooter fileSaveFooter) {
		owner=fileSaveFooter;
	}

	@Override
	public final void onClick(View v) {
	    if(owner.pathBar.getPath()!=null) owner.controller.requestPermission(Permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, new FileSaveGrantedRunnable(this), new FileSaveDeniedRunnable(this));
	    else{
	        // When no folder is chosen, no permission is requested and an error dialog is shown
	        // instead.
	        owner.controller.showMessageDialog(owner.language.getMessage(owner, FileSaveFooter.saveSuccessKey)+" "+owner.pathBar.getPath(), null, MessageType.ERROR, AlertType.OK, null, null);
	    }
	}
}
