/*
 * Reverses the selection, or the whole clip when nothing is selected. It first records the range
 * in the undo history, then starts PasteRunnable with a ReverseEffect on a new thread. A dialog
 * over that effect shows progress and hands PasteDoneRunnable and PasteFinishRunnable the outcome.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import java.io.IOException;

import ru.syleno.audio.audioeditor.lang.ProcessResult;
import ru.syleno.audio.audioeditor.lang.TimeRange;
import ru.syleno.audio.audioeditor.effects.panel.ReverseEffect;

final class ReverseClickListener
implements View.OnClickListener
{
    final EditorPanel editor;

    @Override
    public final void onClick(View v)
    {
        TimeRange[] ranges = new TimeRange[]
                             {
            editor.host.getToolbarController().getSelection()
                             };

        if (ranges[0] == null)
        {
            // With no selection the whole clip is used, so a clip of length 500 gives the range
            // 0..499.
            ranges[0] = new TimeRange(0L, editor.host.getToolbarController().getClip().getLength() - 1);
        }

        boolean recorded = false;

        try
        {
            // Source and result are the same range because reversing keeps the length, and
            // separate copies keep the undo entry apart from ranges[0].
            recorded = editor.host.getToolbarController().getUndoHistory().record(new ProcessResult(ranges[0].copy(), ranges[0].copy()));
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // A failed record shows the error but does not stop the reverse, so recorded stays
            // false and the dialog gets that value.
            editor.host.showMessageDialog(e.getMessage(), null, MessageType.ERROR, AlertType.DEFAULT, null, null);
        }

        ReverseEffect reverseEffect = new ReverseEffect();
        Thread pasteThread = new Thread(new PasteRunnable(this, reverseEffect, ranges));
        pasteThread.start();
        editor.host.showDialog(reverseEffect, null, editor.resources.getMessage(editor, EditorPanel.REVERSE_TITLE), new PasteDoneRunnable(this), recorded, new PasteFinishRunnable(this));
    }

    ReverseClickListener(EditorPanel panel)
    {
        editor = panel;
    }
}
