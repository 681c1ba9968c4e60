/*
 * Shows a warning dialog with the localized imageNameKey message. The dialog has no parent view,
 * an info-only button set and no callbacks.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class ShowDialogRunnable implements Runnable
{
	private ManageClickListener parent;
	
	ShowDialogRunnable(ManageClickListener parent)
	{
		this.parent = parent;
	}
	
	@Override
	public final void run()
	{
		parent.editor.controller.showMessageDialog(parent.editor.language.getMessage(parent.editor, FileOpenPanel.imageNameKey),
													   null, MessageType.WARNING, AlertType.INFO, null, null);
	}
}
