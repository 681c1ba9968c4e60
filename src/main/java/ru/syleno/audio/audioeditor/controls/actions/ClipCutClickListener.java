package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

/**
 * Cuts the selection to the {@link Clipboard}: copies it, then deletes it from the clip once the copy is made.
 */
final class ClipCutClickListener
implements View.OnClickListener
{
    private final EditorPanel editor;

    ClipCutClickListener(EditorPanel panel)
    {
        editor = panel;
    }

    @Override
    public final void onClick(View v)
    {
        new ClipCopyClickListener(editor).onClick(v);
        if (Clipboard.getContent() == null) return; // the copy failed (its error is shown): the selection stays
        new TrimClickListener(editor).onClick(v);
    }
}
