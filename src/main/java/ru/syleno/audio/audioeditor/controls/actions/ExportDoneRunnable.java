/*
 * Done callback of the export-selection dialog; running it only calls EditorPanel.startExport on
 * its click listener's panel.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class ExportDoneRunnable
implements Runnable
{
    private ExportSelectionClickListener listener;

    ExportDoneRunnable(ExportSelectionClickListener clickListener)
    {
        listener = clickListener;
    }

    @Override
    public final void run()
    {
        listener.editor.startExport();
    }
}
