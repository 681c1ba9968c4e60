/*
 * Maps each outcome of the task to its own runnable and hands it to MainController.runOnUiThread2:
 * success, failure or cancellation. Progress is ignored.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.TaskListener;
import ru.syleno.audio.audioeditor.lang.MainController;

final class ZipTaskListener implements TaskListener
	{
	
		final ZipTask task;
		
		ZipTaskListener(ZipTask task)
		{
			this.task = task;
		}
		
		@Override
		public final void onFinished()
		{
			MainController.runOnUiThread2(new ZipSuccessRunnable(this));
			
		}
		
		@Override
		public final void onError(Exception error)
		{
			// The exception is not passed on, so the failure runnable has no error to show.
			MainController.runOnUiThread2(new ZipFailureRunnable(this));
			
		}
		
		@Override
		public final void onProgress(int progress)
		{
		
		}
		
		@Override
		public final void onCancelled()
		{
			MainController.runOnUiThread2(new ZipCancelRunnable(this));
			
		}
	}
