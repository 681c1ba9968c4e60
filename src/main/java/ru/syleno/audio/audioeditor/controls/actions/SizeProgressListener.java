/*
 * Shows the result of a size calculation in the properties view. On finish it hides the progress
 * indicator and writes the formatted total; on error it writes the exception message.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.controls.TaskListener;
import ru.syleno.audio.audioeditor.lang.FileTaskController;

final class SizeProgressListener implements TaskListener
{
    private FilePropertiesView parent;	
	private SizeCalculator calculator;
	private FileTaskController helper;
	
	 SizeProgressListener(FilePropertiesView parent, SizeCalculator calculator,FileTaskController helper)
	{
        this.parent = parent;
        this.calculator = calculator;
		this.helper = helper;
    }

    @Override
    public final void onFinished()
	{
        parent.sizeProgress.setVisibility(View.GONE);
		// The total is read from the calculator, since onFinished carries no value.
		long totalSize=calculator.getTotalSize();
        parent.fileSize.setText(helper.formatSize(totalSize));
    }

    @Override
    public final void onError(Exception e)
	{
        parent.fileSize.setText("Fail: " + e.getMessage());
    }

    @Override
    public final void onProgress(int percent) {}
    @Override
    public final void onCancelled() {}
}
