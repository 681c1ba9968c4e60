package ru.syleno.audio.audioeditor.controls.actions;

/**
 * Passed to the reverse dialog. When run, it calls the editor's startExport().
 */
final class PasteDoneRunnable
implements Runnable
{
    private PasteClickListener listener;

    PasteDoneRunnable(PasteClickListener clickListener)
    {
        listener = clickListener;
    }

    @Override
    public final void run()
    {
        listener.editor.startExport();
    }
}
