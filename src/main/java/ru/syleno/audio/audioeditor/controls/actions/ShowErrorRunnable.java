/*
 * Shows a localized error dialog of OK alert type, using the message under MixerScreen.errorKey.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class ShowErrorRunnable implements Runnable { 

	private MixerOpenFileClickListener owner;

	ShowErrorRunnable(MixerOpenFileClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.owner.context.showMessageDialog(
				owner.owner.localizer.getMessage(owner.owner, MixerScreen.errorKey), null,
				MessageType.ERROR,
				AlertType.OK, null, null);
	}
}
