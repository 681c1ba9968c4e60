/*
 * Done callback of the trim dialog; running it only calls EditorPanel.startExport on its
 * listener's panel.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class TrimDoneRunnable
implements Runnable
{
    private TrimClickListener listener;

    TrimDoneRunnable(TrimClickListener clickListener)
    {
        listener = clickListener;
    }

    @Override
    public final void run()
    {
        listener.editor.startExport();
    }
}
