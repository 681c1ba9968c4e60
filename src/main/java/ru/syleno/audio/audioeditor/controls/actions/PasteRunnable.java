/*
 * Worker-thread body that reverses the clip's samples over the first range of the holder array.
 * ranges[0] is read only when run starts, so the holder must be filled before the thread runs.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.lang.TimeRange;
import ru.syleno.audio.audioeditor.effects.panel.ReverseEffect;

final class PasteRunnable
implements Runnable
{
    private ReverseClickListener listener;
    private ReverseEffect effect;
    private TimeRange[] ranges;

    PasteRunnable(ReverseClickListener clickListener, ReverseEffect reverseEffect, TimeRange[] rangeHolder)
    {
        listener = clickListener;
        effect = reverseEffect;
        ranges = rangeHolder;
    }

    @Override
    public final void run()
    {
        effect.reverseSamples(listener.editor.host.getToolbarController().getClip(), ranges[0]);
    }
}
