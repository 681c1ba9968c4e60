/*
 * Does the work of a cut and reports it as a Task. prepareSelection runs on the worker thread and
 * moves state and step, which getState and getProgress read. As an EffectInterface, prepare builds
 * the undo step before the work starts. stop sets CANCELLED, and prepareSelection checks it
 * between its two steps.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import java.util.Map;

import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.controls.Task;
import ru.syleno.audio.audioeditor.lang.EffectInterface;
import ru.syleno.audio.audioeditor.lang.ProcessResult;
import ru.syleno.audio.audioeditor.lang.TimeRange;

final class CutTask
implements Task, EffectInterface
{
    private CutClickListener owner;
    /**
     * volatile so that a CANCELLED written by stop on another thread is seen by prepareSelection
     * between steps.
     */
    private volatile int state;
    private int step;

    CutTask(CutClickListener clickListener)
    {
        owner = clickListener;
        state = ProcessState.IDLE;
    }

    public final void prepareSelection()
    {
        state = ProcessState.RUNNING;
        step = 1;

        if (owner.editor.host.getToolbarController().getSelection() != null && owner.editor.host.getToolbarController().getSelection().getLength() > 1)
        {
            // Step 1 runs when more than one sample lies after the selection, and it sets the tail
            // from end+1 to the last sample. A clip of length 100 with a selection ending at 59
            // gives 60..99.
            if (state != ProcessState.CANCELLED && owner.editor.clip.getLength() - owner.editor.host.getToolbarController().getSelection().getEnd() > 1)
            {
                owner.editor.clip.setSelection(new TimeRange(owner.editor.host.getToolbarController().getSelection().getEnd() + 1, owner.editor.clip.getLength() - 1));
            }

            step = 2;

            // Step 2 runs when the selection starts after 1, and it sets the head 0..start-1. A
            // start of 20 gives 0..19.
            if (state != ProcessState.CANCELLED && owner.editor.host.getToolbarController().getSelection().getStart() > 1)
            {
                owner.editor.clip.setSelection(new TimeRange(0L, owner.editor.host.getToolbarController().getSelection().getStart() - 1));
            }
        }

        if (state != ProcessState.CANCELLED)
        {
            state = ProcessState.DONE;
        }
    }

    @Override
    public final int getProgress()
    {
        if (step == 1)
        {
            // Progress comes from the clip width: half of it in step 1, and half plus 50 in step
            // 2. A width of 200 gives 100, then 150. It is 0 before prepareSelection sets a step.
            return owner.editor.clip.getWidth() / 2;
        }
    
        if (step == 2)
        {
            return owner.editor.clip.getWidth() / 2 + 50;
        }
    
        return 0;
    }

    @Override
    public final int getState()
    {
        return state;
    }

    @Override
    public final void stop()
    {
        // Only sets CANCELLED. prepareSelection checks it before each step and keeps it.
        state = ProcessState.CANCELLED;
    }

    @Override
    public final Exception getError()
    {
        return null;
    }

    @Override
    public final ProcessResult prepare(TimeRange range, Map params)
    {
        // Before is the whole clip, 0..length-1, and after starts at 0 and is as long as the
        // selection. A clip of 100 with a selection of length 40 gives 0..99 and 0..39. The
        // arguments are not used.
        TimeRange fullRange = new TimeRange(0L, owner.editor.clip.getLength() - 1);
        TimeRange selectedRange = new TimeRange(0L, owner.editor.host.getToolbarController().getSelection().getLength() - 1);
        return new ProcessResult(fullRange, selectedRange);
    }
}
