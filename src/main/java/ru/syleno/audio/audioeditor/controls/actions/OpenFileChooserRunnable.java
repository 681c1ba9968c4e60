/*
 * Builds a file-open panel and attaches a FileSelectedCallback that loads the chosen file. It then
 * makes the panel the current screen.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class OpenFileChooserRunnable implements Runnable {

	final MixerOpenFileClickListener owner;

	OpenFileChooserRunnable(MixerOpenFileClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		FileOpenPanel fileChooser = new FileOpenPanel(owner.owner.context, owner.owner);
		fileChooser.setExplorerListener(new FileSelectedCallback(this));
		owner.owner.context.setScreen(fileChooser);
	}
}
