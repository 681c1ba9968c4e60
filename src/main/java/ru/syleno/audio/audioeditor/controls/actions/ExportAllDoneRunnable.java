/*
 * Done callback of the export-all dialog; running it only calls EditorPanel.startExport on its
 * listener's panel.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class ExportAllDoneRunnable
implements Runnable
{
    private ExportAllClickListener listener;

    ExportAllDoneRunnable(ExportAllClickListener clickListener)
    {
        listener = clickListener;
    }

    @Override
    public final void run()
    {
        listener.editor.startExport();
    }
}
