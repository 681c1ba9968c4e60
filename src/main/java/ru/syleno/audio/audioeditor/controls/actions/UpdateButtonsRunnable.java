/*
 * Wraps an EditorPanel so that running it, from whatever schedules it, calls that panel's
 * updateButtons.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class UpdateButtonsRunnable
implements Runnable
{
    private EditorPanel editor;

    UpdateButtonsRunnable(EditorPanel panel)
    {
        editor = panel;
    }

    @Override
    public final void run()
    {
        editor.updateButtons();
    }
}
