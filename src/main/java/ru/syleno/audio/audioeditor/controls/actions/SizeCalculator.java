/*
 * Task handle for a directory size calculation. The constructor starts a SizeCalculationTask
 * thread at once, and the getters read the volatile fields that this thread writes. totalSize
 * reads -1 until the thread starts summing.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.controls.Task;

final class SizeCalculator implements Task
{
	private FilePropertiesView owner;
    /**
     * These fields are volatile because the worker thread writes them and other threads read them
     * through the getters.
     */
    volatile long totalSize;
    volatile int progress;
    volatile int status;
    volatile Exception error;
    
    public SizeCalculator(FilePropertiesView owner, String dirPath)
	{
		this.owner = owner;
        this.status = ProcessState.IDLE;
        this.progress = 0;
        this.totalSize = -1;
        this.status = ProcessState.RUNNING;
        this.progress = 0;
        new Thread(new SizeCalculationTask(this, owner, dirPath)).start();
    }

	@Override
    public final void stop() {} 

    @Override
    public final int getState() 
	{
		return status;
	}

    @Override
    public final int getProgress()
	{
		return progress;
	}

    @Override
    public final Exception getError()
	{
		return error;
	}

    public final long getTotalSize()
	{
		return totalSize;
	}
}
