package ru.syleno.audio.audioeditor.controls.actions;

/**
 * Scrolls the main toolbar's scroll view to match the waveform viewport.
 */
final class PositionUpdateRunnable
implements Runnable
{
    private ScheduledRefreshTask task;

    PositionUpdateRunnable(ScheduledRefreshTask refreshTask)
    {
        task = refreshTask;
    }

    @Override
    public final void run()
    {
        // The target is baseOffset plus the viewport offset, truncated to int.
        task.editor.mainToolbar.container.content.scrollView.scrollTo((int)(task.editor.mainToolbar.baseOffset +
                                              task.editor.mainToolbar.container.content.waveform.getViewport().getOffset()));
    }
}
