/*
 * Exports the current selection. ExportSelectionRunnable runs on a new thread while a dialog built
 * on the exporter is shown with ExportDoneRunnable as its done callback.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class ExportSelectionClickListener
implements View.OnClickListener
{
    final EditorPanel editor;

    @Override
    public final void onClick(View v)
    {
        // Only a selection longer than 10 is exported. Otherwise the click does nothing and shows
        // no message, unlike the cut.
        if (editor.host.getToolbarController().getSelection() != null && editor.host.getToolbarController().getSelection().getLength() > 10)
        {
            Thread exportThread = new Thread(new ExportSelectionRunnable(this));
            exportThread.start();
            editor.host.showDialogSimple(editor.host.getToolbarController().getExporter(), null, editor.resources.getMessage(editor, EditorPanel.EXPORT_SELECTION_TITLE), new ExportDoneRunnable(this), true);
        }
    }

    ExportSelectionClickListener(EditorPanel panel)
    {
        editor = panel;
    }
}
