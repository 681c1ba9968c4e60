/*
 * Save callback for the save footer. It decodes the chosen path and starts a ChunkedEncoder on a
 * worker thread. It then shows a progress dialog tied to that encoder, whose completion runs
 * SaveFinishRunnable with the same path.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import java.util.Map;

import ru.syleno.audio.audioeditor.encoders.ChunkedEncoder;
import ru.syleno.audio.audioeditor.encoders.PanelBase;
import ru.syleno.audio.audioeditor.lang.FileTaskController;

final class SaveDialogCallback implements SaveCallback {
	final FileSaveFooter dialog;
	final SaveDialogRunnable parent;

	SaveDialogCallback(SaveDialogRunnable parent, FileSaveFooter dialog) {
		this.parent=parent;
		this.dialog=dialog;
	}

	@Override
	public final void save(String filePath,
			PanelBase callback, Map params) {
		// The path is decoded once and shared, so the encoder writes the same file that
		// SaveFinishRunnable later tags.
		final String fFilePath=FileTaskController.decodePath(filePath);
		final ChunkedEncoder worker=new ChunkedEncoder();
		Thread workerThread=new Thread(new SaveWorkerRunnable(this, worker, fFilePath, callback, params));
		workerThread.start();
		parent.host.host.showDialogSimple(worker, parent.host,
				parent.host.resources.getMessage(parent.host, EditorPanel.MSG_SAVING),new SaveFinishRunnable(this,fFilePath),true);   		  		   		
	}

}
