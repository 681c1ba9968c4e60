package ru.syleno.audio.audioeditor.controls.actions;

import java.io.IOException;

final class PasteFinishRunnable
implements Runnable
{
    private ReverseClickListener listener;

    PasteFinishRunnable(ReverseClickListener clickListener)
    {
        listener = clickListener;
    }

    @Override
    public final void run()
    {
        try
        {
            // Undoes the recorded step, flushes the history, then refreshes the buttons. An
            // IOException is only printed.
            listener.editor.host.getToolbarController().getUndoHistory().undo();
            listener.editor.host.getToolbarController().getUndoHistory().flush();
            listener.editor.updateButtons();
            return;
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
            return;
        }
    }
}
