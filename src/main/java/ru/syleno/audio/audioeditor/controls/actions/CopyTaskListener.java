/*
 * Receives the copy task's outcome and hands each result to MainController.runOnUiThread2 as its
 * own runnable: success, failure with its exception, or cancellation.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.TaskListener;
import ru.syleno.audio.audioeditor.lang.MainController;

final class CopyTaskListener implements TaskListener
	{
		final CopyTask task;
		
		CopyTaskListener(CopyTask task)
		{
			this.task = task;
		}
		
		@Override
		public final void onFinished()
		{
			MainController.runOnUiThread2(new MultiSelectCopySuccessRunnable(this));
		}
		
		@Override
		public final void onError(Exception error)
		{
			MainController.runOnUiThread2(new CopyFailureRunnable(this, error));
		}
		
		/**
		 * Progress is ignored, and no runnable is posted for it.
		 */
		@Override
		public final void onProgress(int progress) {
		}
		
		@Override
		public final void onCancelled()
		{
			MainController.runOnUiThread2(new MultiSelectCopyCancelRunnable(this));
		}
		
		
	}
