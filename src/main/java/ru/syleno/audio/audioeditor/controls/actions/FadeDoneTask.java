/*
 * Given to the fade progress dialog by FadeTask; when run, it starts export on the editor panel.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class FadeDoneTask implements Runnable {
	private FadeTask parent;
	
	FadeDoneTask(FadeTask parent) {
		this.parent=parent;
	}
	
	@Override
	public void run() {
		parent.parent.host.startExport();
	}
	
}
