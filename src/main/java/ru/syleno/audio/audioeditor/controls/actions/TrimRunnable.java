/*
 * Worker-thread body of a trim. It records an undo step, then sets the clip's selection from the
 * toolbar controller.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import java.io.IOException;

import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.ProcessResult;
import ru.syleno.audio.audioeditor.lang.TimeRange;

final class TrimRunnable
implements Runnable
{
    final TrimClickListener listener;
    private TimeRange selection;

    TrimRunnable(TrimClickListener clickListener, TimeRange range)
    {
        listener = clickListener;
        selection = range;
    }

    @Override
    public final void run()
    {
        try
        {
            // The step replaces a copy of the click-time selection with the range start..start, so
            // a selection of 100..199 is recorded as 100..199 going to 100..100.
            listener.editor.host.getToolbarController().getUndoHistory().record(new ProcessResult(selection.copy(), new TimeRange(selection.getStart(), selection.getStart())));
        }
        catch (IOException e)
        {
            // A failed record is reported through runOnUiThread2, and the clip's selection is
            // still set afterwards.
            MainController.runOnUiThread2(new TrimErrorRunnable(this, e));
        }

        listener.editor.host.getToolbarController().getClip().setSelection(listener.editor.host.getToolbarController().getSelection());
    }
}
