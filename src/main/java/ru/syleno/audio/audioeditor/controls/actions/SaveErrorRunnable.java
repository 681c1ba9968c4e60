/*
 * Holds an IOException from SaveSelectionRunnable. When run through MainController.runOnUiThread2,
 * it shows the exception's message in an error dialog on the panel's host.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import java.io.IOException;

final class SaveErrorRunnable
implements Runnable
{
    private SaveSelectionRunnable owner;
    private IOException error;

    SaveErrorRunnable(SaveSelectionRunnable runnable, IOException e)
    {
        this.owner = runnable;
        this.error = e;
    }

    @Override
    public final void run()
    {
        owner.listener.editor.host.showMessageDialog(error.getMessage(), null, MessageType.ERROR, AlertType.DEFAULT, null, null);
    }
}
