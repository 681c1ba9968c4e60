/*
 * Worker-thread body of export-all. It passes the toolbar controller's clip and the editor's
 * export ranges to the exporter's exportAll.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.lang.MainController;
import java.io.IOException;

final class ExportAllRunnable
implements Runnable
{
    final ExportAllClickListener listener;

    ExportAllRunnable(ExportAllClickListener clickListener)
    {
        listener = clickListener;
    }

    @Override
    public final void run()
    {
        try
        {
            listener.editor.host.getToolbarController().getExporter().exportAll(listener.editor.host.getToolbarController().getClip(), listener.editor.getExportRanges());
        }
        catch (IOException e)
        {
            // A failed export is printed and handed to runOnUiThread2 as an
            // ExportAllErrorRunnable, so the dialog is not raised from this worker thread.
            e.printStackTrace();
            MainController.runOnUiThread2(new ExportAllErrorRunnable(this, e));
        }
    }
}
