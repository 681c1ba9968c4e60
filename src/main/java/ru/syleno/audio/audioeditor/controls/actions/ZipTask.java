/*
 * Background runnable that passes the selected paths to the controller's queueDelete, along with a
 * new ZipTaskListener that receives the outcome.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.lang.FileTaskController;

final class ZipTask implements Runnable
	{
		final ZipClickListener parent;
		private String[] paths;
		private FileTaskController zipper;
		
		ZipTask(ZipClickListener parent,String[] paths,FileTaskController zipper)
		{
			this.parent = parent;
			this.paths=paths;
			this.zipper=zipper;
		}
		@Override
        public final void run()
		{
            zipper.queueDelete( paths, new ZipTaskListener(this));
        }
	}
