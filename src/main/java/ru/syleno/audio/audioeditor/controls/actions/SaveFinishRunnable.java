/*
 * Runs when saving finishes. It writes tags into the saved file through TagEditor, resets the host
 * to the main screen, and then runs a branch that compares a decoded constant with "editorFull".
 */
package ru.syleno.audio.audioeditor.controls.actions;

import java.io.IOException;

import ru.syleno.audio.audioeditor.opus.TagEditor;
import ru.syleno.audio.audioeditor.util.StringDecoder;

final class SaveFinishRunnable implements Runnable {
	private SaveDialogCallback parent;
	private String path;

	SaveFinishRunnable(SaveDialogCallback parent, String path) {
		this.parent=parent;
		this.path=path;
	}

	@Override
	public final void run() {
		TagEditor tagEditor=TagEditor.open(path);
    	// Tags are saved only when TagEditor.open returned an editor for the path.
    	if (tagEditor != null) {
    		try {
				tagEditor.save(parent.dialog.getSelectedFolder() ,path);
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}		
		parent.parent.host.host.resetToMainScreen();
		if ("editorFull".equalsIgnoreCase(StringDecoder.ds(new byte[] {
			103,-26,120,67,102,-46,-81,-60,50,50,45,-29,-58,49,-71,38
			}))) {
			com.google.android.gms.ads.h adv=(com.google.android.gms.ads.h)parent.parent.host.host.getAdView();
			if (adv.a()) {
				adv.b();
			}			
		}
	}

}
