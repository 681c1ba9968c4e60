/*
 * Opens the save screen. It builds a FileSaveFooter set to the clip's source folder and a default
 * file name, attaches a SaveDialogCallback, and then shows the footer.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.opus.TagField;
import ru.syleno.audio.audioeditor.opus.TagInfo;

final class SaveDialogRunnable implements Runnable {
	final EditorPanel host;

	SaveDialogRunnable(EditorPanel host) {
		this.host=host;
	}
	
	@Override
	public final void run() {
		FileSaveFooter saveDialog = new FileSaveFooter(host.host,host);
		saveDialog.setSelectedFolder(host.clip.getSourceInfo());
		String defaultFileName=host.resources.getMessage(host, EditorPanel.MSG_DEFAULT_FILE_NAME);
		TagInfo tags = host.host.getToolbarController().getBuffer().getTags();
    	// A non-empty TITLE tag replaces the localized default, so a title "Intro" gives the name
    	// "Intro"; a missing tag set, a null title or an empty title keeps the default.
    	if (tags != null) {
    		String tTitle = tags.get(TagField.TITLE);
    		if (tTitle != null && tTitle.length() > 0) {
    			defaultFileName = tTitle;    		
    		}
    	}
    	saveDialog.setFileName(defaultFileName);
		saveDialog.setSaveCallback(new SaveDialogCallback(this,saveDialog));
		host.host.setScreen(saveDialog);
	}

	
}
