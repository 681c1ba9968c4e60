/*
 * Completion callback for the whole-track run started by ProcessAltClickListener. It reaches the
 * controller's track writer through two parent references and, if the writer is still open,
 * flushes then closes it, printing any IOException.
 */
package ru.syleno.audio.audioeditor.controls.toolbar;

import java.io.IOException;

import ru.syleno.audio.audioeditor.lang.TrackCache;

final class FinishAltRunnable
    implements Runnable
{

    private ProcessAltClickListener parent;

    FinishAltRunnable(ProcessAltClickListener parent)
    {
        this.parent = parent;
    }

    @Override
    public final void run()
    {
        TrackCache writer = parent.parent.controller.getToolbarController().getWriter();
        if(writer.isOpen()) {
            try {
                writer.flush();
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
