/*
 * Runnable that ends direct output. When the toolbar controller's writer is open, it flushes and
 * then closes it. Any IOException is printed as a stack trace instead of being thrown to the
 * caller.
 */
package ru.syleno.audio.audioeditor.controls.toolbar;

import java.io.IOException;

import ru.syleno.audio.audioeditor.lang.TrackCache;

final class FinishDirectRunnable
    implements Runnable
{

    private EffectClickListener parent;

    FinishDirectRunnable(EffectClickListener parent)
    {
        this.parent = parent;
    }

    @Override
    public final void run()
    {
        TrackCache writer = parent.controller.getToolbarController().getWriter();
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
