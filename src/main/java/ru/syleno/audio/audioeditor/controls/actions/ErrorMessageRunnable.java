/*
 * Shows an error dialog whose text is the localized MSG_ERROR message, passing null for every
 * other optional argument.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class ErrorMessageRunnable implements Runnable {
	private EditorPanel host;

	ErrorMessageRunnable(EditorPanel host) {
		this.host=host;
	}

	@Override
	public final void run() {
		host.host.showMessageDialog(host.resources.getMessage(host, EditorPanel.MSG_ERROR), null, MessageType.ERROR, AlertType.NONE, null, null);
	}

}
