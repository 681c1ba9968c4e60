/*
 * Each click asks the mixer's context for external storage read access. The granted and denied
 * runnables both take this listener, which gives them the owner screen.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.lang.Permission;

final class MixerOpenFileClickListener implements View.OnClickListener {

	final MixerScreen owner;

	MixerOpenFileClickListener(MixerScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// The chooser opens through OpenFileChooserRunnable. ShowErrorRunnable shows the error
		// message.
		owner.context.requestPermission(Permission.READ_EXTERNAL_STORAGE,
				android.Manifest.permission.READ_EXTERNAL_STORAGE,
				new OpenFileChooserRunnable(this),
				new ShowErrorRunnable(this));
	}
}
