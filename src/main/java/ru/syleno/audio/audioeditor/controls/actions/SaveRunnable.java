/*
 * Runs once write permission is granted for an export and shows the prepared FileSaveFooter as the
 * current screen.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class SaveRunnable
    implements Runnable
{

    SaveRunnable(ExportRunnable exportrunnable, FileSaveFooter filesavefooter)
    {
        parent = exportrunnable;
        request = filesavefooter;
    }

    @Override
    public final void run()
    {
        parent.parent.activity.document.setScreen(request);
    }

    private ExportRunnable parent;
    private FileSaveFooter request;
}
