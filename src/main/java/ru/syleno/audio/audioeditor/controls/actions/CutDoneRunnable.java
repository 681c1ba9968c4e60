/*
 * Passed as the done callback of the cut dialog; running it only calls EditorPanel.startExport.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class CutDoneRunnable
implements Runnable
{
    private CutClickListener listener;

    CutDoneRunnable(CutClickListener clickListener)
    {
        listener = clickListener;
    }

    @Override
    public final void run()
    {
        listener.editor.startExport();
    }
}
