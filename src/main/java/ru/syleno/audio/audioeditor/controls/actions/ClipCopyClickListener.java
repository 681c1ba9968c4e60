/*
 * Copies the toolbar's current selection of the clip into the shared clipboard file and shows any
 * write error in a dialog. The cut action calls this first and then checks the clipboard content
 * before it trims.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import java.io.File;
import java.io.IOException;

import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.TimeRange;

/**
 * Copies the selection of the clip to the {@link Clipboard}.
 */
final class ClipCopyClickListener
implements View.OnClickListener
{
    private final EditorPanel editor;

    ClipCopyClickListener(EditorPanel panel)
    {
        editor = panel;
    }

    @Override
    public final void onClick(View v)
    {
        TimeRange selection = editor.host.getToolbarController().getSelection();
        // A missing or empty selection copies nothing and leaves the earlier clipboard content in
        // place.
        if (selection == null || selection.getLength() <= 0)
        {
            return;
        }
        try
        {
            // Every copy reuses the same file in the app's files directory.
            Clipboard.copy(editor.host.getToolbarController().getClip(), selection,
                    MainController.getFilesDirPath() + File.separator + "clipboard.tmp");
        }
        catch (IOException e)
        {
            editor.host.showMessageDialog(e.getMessage(), null, MessageType.ERROR, AlertType.DEFAULT, null, null);
        }
    }
}
