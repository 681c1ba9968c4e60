/*
 * Pastes the clipboard's audio into the clip. It clamps the insert point to the clip's end and
 * records an undo step for the inserted range. It then runs PasteInsertRunnable on a new thread
 * while a dialog over the clip is shown with PasteInsertDoneRunnable as its done callback.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import java.io.IOException;

import ru.syleno.audio.audioeditor.lang.AudioSource;
import ru.syleno.audio.audioeditor.lang.ProcessResult;
import ru.syleno.audio.audioeditor.lang.TimeRange;

/**
 * Inserts the audio of the {@link Clipboard} into the clip at the cursor.
 */
final class PasteClickListener
implements View.OnClickListener
{
    final EditorPanel editor;

    PasteClickListener(EditorPanel panel)
    {
        editor = panel;
    }

    @Override
    public final void onClick(View v)
    {
        AudioSource content = Clipboard.getContent();
        // When the clipboard is missing or empty, the click is a no-op and no undo step is
        // recorded.
        if (content == null || content.getLength() <= 0)
        {
            return;
        }
        // A cursor past the end pastes at the end, so position 500 in a clip of length 300 gives
        // 300.
        long at = Math.min(editor.getPosition(), editor.host.getToolbarController().getClip().getLength());
        boolean recorded = false;
        try
        {
            // Nothing of the clip is replaced: the step is empty before and the pasted range after.
            recorded = editor.host.getToolbarController().getUndoHistory().record(
                    new ProcessResult(new TimeRange(at, at - 1), new TimeRange(at, at + content.getLength() - 1)));
        }
        catch (IOException e)
        {
            editor.host.showMessageDialog(e.getMessage(), null, MessageType.ERROR, AlertType.DEFAULT, null, null);
            // If the step cannot be recorded, the error is shown and nothing is pasted.
            return;
        }
        new Thread(new PasteInsertRunnable(editor.host.getToolbarController().getClip(), content, at)).start();
        editor.host.showDialogSimple(editor.host.getToolbarController().getClip(), null, editor.resources.getMessage(editor, EditorPanel.IMPORTING), new PasteInsertDoneRunnable(editor), recorded);
    }
}
