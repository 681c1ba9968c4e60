/*
 * Saves the current selection. SaveSelectionRunnable runs on a new thread while a dialog built on
 * the exporter is shown.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class SaveSelectionClickListener
implements View.OnClickListener
{
    final EditorPanel editor;

    @Override
    public final void onClick(View v)
    {
        // Only a selection longer than 10 is saved; otherwise the click does nothing.
        if (editor.host.getToolbarController().getSelection() != null && editor.host.getToolbarController().getSelection().getLength() > 10)
        {
            Thread saveThread = new Thread(new SaveSelectionRunnable(this));
            saveThread.start();
            // Null is passed where the two exports pass a callback that calls startExport.
            editor.host.showDialogSimple(editor.host.getToolbarController().getExporter(), null, editor.resources.getMessage(editor, EditorPanel.SAVE_SELECTION_TITLE), null, true);
        }
    }

    SaveSelectionClickListener(EditorPanel panel)
    {
        editor = panel;
    }
}
