/*
 * Undoes the last step in the toolbar controller's undo history. It then refreshes the toolbars
 * and button states and calls startExport on the editor.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import java.io.IOException;

final class EditorUndoClickListener
implements View.OnClickListener
{
    private EditorPanel editor;

    EditorUndoClickListener(EditorPanel panel)
    {
        editor = panel;
    }

    @Override
    public final void onClick(View v)
    {
        try
        {
            editor.host.getToolbarController().getUndoHistory().undo();
            editor.refreshToolbars();
            editor.updateButtons();
            editor.startExport();
        }
        catch (IOException ex)
        {
            // A failed undo skips the refresh steps and shows the exception's message in an error
            // box with one OK button.
            ex.printStackTrace();
            editor.host.showMessageDialog(ex.getMessage(), null, MessageType.ERROR, AlertType.DEFAULT, null, null);
        }
    }
}
