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
            // IOException is printed and shown, and the buttons are still refreshed.
            listener.editor.host.getToolbarController().getUndoHistory().undo();
            listener.editor.host.getToolbarController().getUndoHistory().flush();
            listener.editor.updateButtons();
            return;
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
            listener.editor.host.showMessageDialog(ex.getMessage(), null, MessageType.ERROR, AlertType.DEFAULT, null, null);
            listener.editor.updateButtons();
            return;
        }
    }
}
