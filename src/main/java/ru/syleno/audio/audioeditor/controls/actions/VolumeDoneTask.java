/*
 * Given to the volume progress dialog by VolumeApplyTask; when run, it starts export on the editor
 * panel.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class VolumeDoneTask implements Runnable {
	private VolumeApplyTask parent;
	
	VolumeDoneTask(VolumeApplyTask parent) {
		this.parent=parent;
	}
	
	@Override
	public void run() {
		parent.parent.host.startExport();
	}

}
