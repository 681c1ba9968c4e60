/*
 * Asks the host for external-storage write permission, passing both the enum value and the Android
 * permission name. A grant opens the settings screen, and a refusal runs a no-op.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.lang.Permission;

final class StorageWritePermissionClickListener implements View.OnClickListener {
	final EditorPanel host;

	StorageWritePermissionClickListener(EditorPanel host) {
		this.host = host;
	}

	@Override
	public final void onClick(View v) {
		host.host.requestPermission(Permission.WRITE_EXTERNAL_STORAGE, "android.permission.WRITE_EXTERNAL_STORAGE", new WritePermissionGrantedRunnable(this), new WritePermissionDeniedRunnable(this));

	}

}
