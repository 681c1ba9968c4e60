/*
 * Scrolls the peak editor to the owner's duration plus the workspace position, cast to int,
 * reaching both through the refresh task's chain of owners.
 */
package ru.syleno.audio.audioeditor.controls.actions;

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
        task.editor.owner.owner.owner.peakEditor.setScrollPosition((int)(task.editor.owner.duration +
                                              task.editor.owner.owner.owner.controller.getWorkspaceState().getPosition()));
    }
}
