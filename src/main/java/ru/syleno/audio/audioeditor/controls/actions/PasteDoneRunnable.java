/*
 * Done callback held by a ReverseClickListener; running it only calls EditorPanel.startExport on
 * that listener's panel.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class PasteDoneRunnable
implements Runnable
{
    private ReverseClickListener listener;

    PasteDoneRunnable(ReverseClickListener clickListener)
    {
        listener = clickListener;
    }

    @Override
    public final void run()
    {
        listener.editor.startExport();
    }
}
