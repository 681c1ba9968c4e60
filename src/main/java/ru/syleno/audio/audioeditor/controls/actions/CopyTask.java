/*
 * Runnable that starts a copy of the files selected in the explorer list, taking the destination
 * and overwrite mode from the panel's two drop-downs and reporting the outcome to a new
 * CopyTaskListener.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.lang.FileTaskController;
import ru.syleno.audio.audioeditor.lang.OverwriteMode;

final class CopyTask implements Runnable
{
	final MultiSelectCopyConfirmClickListener parent;
	private FileTaskController exporter;
	
	CopyTask(MultiSelectCopyConfirmClickListener parent,FileTaskController exporter)
	{
		this.parent = parent;
		this.exporter=exporter;
	}
	
	 @Override
    public final void run()
    {
        // The drop-downs are read when run() executes, not when the task is built, so their values
        // at that moment decide the copy.
        exporter.queueCopy(
            parent.parent.parent.editor.explorerList.getSelectedFiles(),
			((FileOpenPanel) parent.parent.parent.editor).destDropDown.getValue(),
			(OverwriteMode) ((FileOpenPanel) parent.parent.parent.editor).overwriteDropDown.getSelectedValue(),
            
            new CopyTaskListener(this));
    }
}
