/*
 * Performs one whole paste on the calling thread. An IOException stops the copy midway and is only
 * printed; the gap stays inserted but is only partly written.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import java.io.IOException;

import ru.syleno.audio.audioeditor.lang.AudioSource;
import ru.syleno.audio.audioeditor.lang.TimeRange;

/**
 * Makes room in the clip and copies the pasted audio into it, block by block.
 */
final class PasteInsertRunnable
implements Runnable
{
    /**
     * Largest span read and written in one step, in the same units as getLength and TimeRange.
     */
    private static final int BLOCK_SIZE = 1000000;

    private final AudioSource clip;
    private final AudioSource content;
    private final long at;

    PasteInsertRunnable(AudioSource clip, AudioSource content, long at)
    {
        this.clip = clip;
        this.content = content;
        this.at = at;
    }

    @Override
    public final void run()
    {
        long length = content.getLength();
        // The gap must exist before any write, because each block is written at at + i inside it.
        clip.insert(at, length);
        try
        {
            for (long i = 0; i < length; i += BLOCK_SIZE)
            {
                // TimeRange ends are inclusive. For length 2500000 the blocks are 0-999999,
                // 1000000-1999999 and 2000000-2499999, written at at, at + 1000000 and at +
                // 2000000.
                clip.write(content.read(new TimeRange(i, Math.min(i + BLOCK_SIZE, length) - 1)), at + i);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
