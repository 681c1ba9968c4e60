/*
 * Worker-thread body of a cut. It only runs CutTask.prepareSelection, so the task's state and step
 * change away from the click handler.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class CutRunnable
implements Runnable
{
    private CutClickListener owner;
    private CutTask task;

    CutRunnable(CutClickListener clickListener, CutTask cutTask)
    {
        owner = clickListener;
        task = cutTask;
    }

    @Override
    public final void run()
    {
        task.prepareSelection();
    }
}
