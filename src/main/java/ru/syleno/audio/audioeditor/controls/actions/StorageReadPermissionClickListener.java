/*
 * Asks the host for external-storage read permission, passing both the enum value and the Android
 * permission name. A grant opens the file panel, and a refusal runs a no-op.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.lang.Permission;

final class StorageReadPermissionClickListener implements View.OnClickListener {
	final EditorPanel host;

	StorageReadPermissionClickListener(EditorPanel host) {
		this.host=host;
	}
	
	@Override
	public final void onClick(View v) {
		host.host.requestPermission(Permission.READ_EXTERNAL_STORAGE, "android.permission.READ_EXTERNAL_STORAGE", new ReadPermissionGrantedRunnable(this), new ReadPermissionDeniedRunnable(this));    			
	}

}
