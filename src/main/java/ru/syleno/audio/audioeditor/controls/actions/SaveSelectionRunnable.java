/*
 * Worker-thread body of save-selection. It reads the clip and the selection from the toolbar
 * controller when the thread runs and hands them to the exporter's saveSelection.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.lang.MainController;
import java.io.IOException;

final class SaveSelectionRunnable
implements Runnable
{
    final SaveSelectionClickListener listener;

    SaveSelectionRunnable(SaveSelectionClickListener clickListener)
    {
        listener = clickListener;
    }

    @Override
    public final void run()
    {
        try
        {
            listener.editor.host.getToolbarController().getExporter().saveSelection(listener.editor.host.getToolbarController().getClip(), listener.editor.host.getToolbarController().getSelection());
        }
        catch (IOException e)
        {
            // Failures are printed and passed to runOnUiThread2 as a SaveErrorRunnable, which
            // shows the message.
            e.printStackTrace();
            MainController.runOnUiThread2(new SaveErrorRunnable(this, e));
        }
    }
}
