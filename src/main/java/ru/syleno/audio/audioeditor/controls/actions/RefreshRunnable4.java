package ru.syleno.audio.audioeditor.controls.actions;

/**
 * Runnable that refreshes the editor's button states when run.
 */
final class RefreshRunnable4
implements Runnable
{
    private EditorPanel editor;

    RefreshRunnable4(EditorPanel panel)
    {
        editor = panel;
    }

    @Override
    public final void run()
    {
        editor.updateButtons();
    }
}
