/*
 * Second callback of the cut dialog. If the undo history still has a pending step, it undoes and
 * flushes that step and returns the host to the main screen.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import java.io.IOException;

import ru.syleno.audio.audioeditor.lang.TrackJournal;

final class CutFinishRunnable
implements Runnable
{
    private CutClickListener listener;

    CutFinishRunnable(CutClickListener clickListener)
    {
        listener = clickListener;
    }

    @Override
    public final void run()
    {
        TrackJournal undoHistory = listener.editor.host.getToolbarController().getUndoHistory();

        // With nothing pending there is nothing to roll back, so the method returns without
        // touching the screen.
        if (undoHistory.isPending())
        {
            try
            {
                undoHistory.undo();
                undoHistory.flush();
                listener.editor.host.resetToMainScreen();
                return;
            } 
            catch (IOException e)
            {
                // A failed undo or flush is printed and shown, and the screen is left as it is.
                e.printStackTrace();
                listener.editor.host.showMessageDialog(e.getMessage(), null, MessageType.ERROR, AlertType.DEFAULT, null, null);
                return;
            }
        }
    }
}
