/*
 * Background body for SaveDialogCallback that encodes the editor's clip to the decoded path. It
 * passes null as the third argument and forwards the save panel callback and the parameters
 * unchanged to ChunkedEncoder.encode.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import java.util.Map;

import ru.syleno.audio.audioeditor.encoders.ChunkedEncoder;
import ru.syleno.audio.audioeditor.encoders.PanelBase;

final class SaveWorkerRunnable implements Runnable {
	private SaveDialogCallback parent;
	private ChunkedEncoder worker;
	private String path;
	private PanelBase callback;
	private Map params;

	SaveWorkerRunnable(SaveDialogCallback parent, ChunkedEncoder worker, String path, 
			PanelBase callback, Map params) {
		this.parent=parent;
		this.worker=worker;
		this.path=path;
		this.callback=callback;
		this.params=params;
	}

	/**
	 * The suppression covers handing the raw Map to encode.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public final void run() {
		worker.encode(path,parent.parent.host.clip,null,callback,params);
	}

}
