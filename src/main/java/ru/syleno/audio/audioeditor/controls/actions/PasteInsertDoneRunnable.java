/*
 * When run, calls startExport on the editor panel given to its constructor, and does nothing else.
 */
package ru.syleno.audio.audioeditor.controls.actions;

/**
 * Redraws the clip after a paste.
 */
final class PasteInsertDoneRunnable
implements Runnable
{
    private final EditorPanel editor;

    PasteInsertDoneRunnable(EditorPanel panel)
    {
        editor = panel;
    }

    @Override
    public final void run()
    {
        editor.startExport();
    }
}
