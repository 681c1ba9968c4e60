/*
 * Exports the clip over the editor's export ranges. ExportAllRunnable runs on a new thread while a
 * dialog built on the exporter is shown with ExportAllDoneRunnable as its done callback.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class ExportAllClickListener
implements View.OnClickListener
{
    final EditorPanel editor;

    @Override
    public final void onClick(View v)
    {
        // When canExport is false, the click does nothing.
        if (editor.host.getToolbarController().getExporter().canExport())
        {
            Thread exportThread = new Thread(new ExportAllRunnable(this));
            exportThread.start();
            editor.host.showDialogSimple(editor.host.getToolbarController().getExporter(), null, editor.resources.getMessage(editor, EditorPanel.EXPORT_ALL_TITLE), new ExportAllDoneRunnable(this), true);
        }
    }

    ExportAllClickListener(EditorPanel panel)
    {
        editor = panel;
    }
}
