/*
 * Runs on its own thread and sums the sizes of all regular files under a directory. It writes the
 * total, progress and status into the shared SizeCalculator.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import java.io.File;
import java.io.IOException;
import java.util.List;

import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.lang.FileTaskController;

final class SizeCalculationTask implements Runnable
{
   private SizeCalculator calculator;
	
	 private FilePropertiesView owner;
	 private String dirPath;
	 
	 SizeCalculationTask(SizeCalculator calculator, FilePropertiesView owner, String dirPath)
	{
        this.calculator = calculator;
        this.owner = owner;
        this.dirPath = dirPath;
    }

    @Override
    public final void run()
	{
        File dir = new File(FileTaskController.decodePath(dirPath));
        // A missing, non-directory or unreadable path sets an IOException and FAILED and returns,
        // which leaves totalSize at the calculator's initial -1.
        if (!dir.exists() || !dir.isDirectory() || !dir.canRead())
		{
            calculator.error = new IOException("Access denied.");
			calculator.status = ProcessState.FAILED;
            return;
        }

        // The total is reset from -1 so the sum starts at zero; for example, files of 300 and 700
        // bytes give 1000.
        calculator.totalSize = 0;
		List<File> files = FileTaskController.listFilesRecursive(dir);
		for (File file : files)
		{
			if (file.isFile())
			{
				calculator.totalSize = calculator.totalSize + file.length();
			}
		}
        
        // Progress and status are written after the total, so a reader that sees FINISHED through
        // the volatile status field also sees the final total.
        calculator.progress = 100;
        calculator.status = ProcessState.FINISHED;
    }
}
