/*
 * Starts a cut of the current selection. It records an undo step from CutTask.prepare, runs
 * CutTask.prepareSelection on a new thread, and shows a dialog over the task with CutDoneRunnable
 * and CutFinishRunnable as callbacks.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import java.io.IOException;

final class CutClickListener
implements View.OnClickListener
{
    final EditorPanel editor;

    @Override
    public final void onClick(View v)
    {
        boolean recorded;
        // With no selection, or one of length 10 or less, the user only gets an info message.
        if (editor.host.getToolbarController().getSelection() != null && editor.host.getToolbarController().getSelection().getLength() > 10)
        {
            CutTask cutTask = new CutTask(this);
            // If record throws, the error is shown but the cut thread still starts, and recorded
            // stays false for the dialog.
            recorded = false;

            try
            {
                recorded = editor.host.getToolbarController().getUndoHistory().record(cutTask.prepare(null, null));
            }
            catch (IOException e)
            {
                editor.host.showMessageDialog(e.getMessage(), null, MessageType.ERROR, AlertType.DEFAULT, null, null);
            }

            Thread cutThread = new Thread(new CutRunnable(this, cutTask));
            cutThread.start();
            editor.host.showDialog(cutTask, null, editor.resources.getMessage(editor, EditorPanel.CUT_TITLE), new CutDoneRunnable(this), recorded, new CutFinishRunnable(this));
        }
        else
        {
            editor.host.showMessageDialog(editor.resources.getMessage(editor, EditorPanel.SELECTION_TOO_SHORT_MESSAGE), null, MessageType.INFO, AlertType.DEFAULT, null, null);
        }
    }

    CutClickListener(EditorPanel panel)
    {
        editor = panel;
    }
}
