/*
 * Holds an IOException from TrimRunnable. When run through MainController.runOnUiThread2, it shows
 * the exception's message in an error dialog on the panel's host.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import java.io.IOException;

final class TrimErrorRunnable
implements Runnable
{
    private TrimRunnable owner;
    private IOException error;

    TrimErrorRunnable(TrimRunnable runnable, IOException e)
    {
        owner = runnable;
        error = e;
    }

    @Override
    public final void run()
    {
        owner.listener.editor.host.showMessageDialog(error.getMessage(), null, MessageType.ERROR, AlertType.DEFAULT, null, null);
    }
}
