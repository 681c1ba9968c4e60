/*
 * Handles a file picked in the explorer. It decodes the path and ignores files for which the
 * decoder returns no info. It then loads the file into the volume model on a new thread and shows
 * a dialog that runs RefreshWaveformRunnable.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.os.Handler;

import ru.syleno.audio.audioeditor.controls.TaskMonitor;
import ru.syleno.audio.audioeditor.controls.tools.filexplorers.FileExplorerListener;
import ru.syleno.audio.audioeditor.lang.FileTaskController;
import ru.syleno.audio.audioeditor.decode.AudioDecoder;

final class FileSelectedCallback implements FileExplorerListener {

	final OpenFileChooserRunnable owner;

	FileSelectedCallback(OpenFileChooserRunnable owner) {
		this.owner = owner;
	}

	@Override
	public final void onFileSelected(Object filePath, int fileType) {
		String path = FileTaskController.decodePath((String)filePath);

		// With null file info, nothing is loaded and no dialog is shown.
		if(AudioDecoder.getFileInfo(path) == null)
			return;

		new TaskMonitor(new Handler(), 200L);

		// Loading runs off the calling thread, and the dialog is shown right after the start
		// without waiting for it.
		new Thread(new LoadFileRunnable(this, path)).start();
		owner.owner.owner.context.showDialogSimple(owner.owner.owner.volumeModel, 
				owner.owner.owner,
				owner.owner.owner.localizer.getMessage(owner.owner.owner, MixerScreen.track1LabelKey),
				new RefreshWaveformRunnable(this),
				true);
	}
}
