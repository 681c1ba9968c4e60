/*
 * Trims to the current selection. TrimRunnable runs on a new thread with the selection read at
 * click time, while a dialog on the clip is shown with TrimDoneRunnable as its done callback.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.lang.TimeRange;

final class TrimClickListener
implements View.OnClickListener
{
    final EditorPanel editor;

    @Override
    public final void onClick(View v)
    {
        // Selections of length 4 or less are ignored, a lower bound than the 10 used by cut and
        // export.
        if (editor.host.getToolbarController().getSelection() == null || editor.host.getToolbarController().getSelection().getLength() <= 4)
        {
            return;
        }
        
        TimeRange selection = editor.host.getToolbarController().getSelection();
        Thread trimThread = new Thread(new TrimRunnable(this, selection));
        trimThread.start();
        editor.host.showDialogSimple(editor.host.getToolbarController().getClip(), null, editor.resources.getMessage(editor, EditorPanel.TRIM_TITLE), new TrimDoneRunnable(this), true);
    }

    TrimClickListener(EditorPanel panel)
    {
        editor = panel;
    }
}
