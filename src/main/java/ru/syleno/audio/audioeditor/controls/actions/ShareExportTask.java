/*
 * Exports items for sharing one after another on the calling thread. Each item is encoded to
 * directory + name + "." + the format's first info item, gets its tags written if it has any, and
 * its File is then added to the list getFiles returns. The progress, state, error and stop methods
 * report on the run or cancel it through the shared status and writer fields.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.lang.Callback;
import ru.syleno.audio.audioeditor.lang.ExportItem;
import ru.syleno.audio.audioeditor.encoders.ChunkedEncoder;
import ru.syleno.audio.audioeditor.encoders.PanelBase;
import ru.syleno.audio.audioeditor.opus.TagEditor;

final class ShareExportTask
implements Callback
{
    private MenuActionListener owner;
    /**
     * Item count of the last non-empty export, used as the divisor in getProgress, and 0 until
     * then.
     */
    private int total;
    private List files;
    private int doneCount;
    private int status;
    private ChunkedEncoder writer;

    ShareExportTask(MenuActionListener listener)
    {
        owner = listener;
        files = new ArrayList();
        doneCount = 0;
        status = ProcessState.IDLE;
        total = 0;
    }

    @Override
    public final void export(List items, PanelBase format, String directory)
    {
        status = ProcessState.RUNNING;
        doneCount = 0;

        // A null or empty list returns with status left at RUNNING and no writer created.
        if (items == null || items.size() <= 0)
        {
            return;
        }
        
        total = items.size();
        writer = new ChunkedEncoder();

        for (Iterator i = items.iterator(); i.hasNext();)
        {
            ExportItem item = (ExportItem)i.next();
            // The directory must end with a separator, since none is added: "/out/" + "take1" +
            // "." + "ext" gives "/out/take1.ext".
            String path = directory + item.getName() + "." + format.getInfo().getItems()[0];
            writer.encode(path, item.getClip(), item.getRange(), format, format.getParams());

            if (item.getTags() != null)
            {
                try
                {
                    TagEditor.forFile(path).writeTags(item.getTags(), path);
                }
                catch (IOException ex)
                {
                    ex.printStackTrace();
                }
            }

            // Cancelling is checked only after an item is fully encoded and tagged, and that item
            // is then left out of files.
            if (writer.getState() == ProcessState.CANCELLING)
            {
                writer.stop();
                status = ProcessState.CANCELLED;
                return;
            }

            files.add(new File(path));
            ++doneCount;
        }

        // If stop() ran but the writer never reported CANCELLING, status stays CANCELLING rather
        // than DONE.
        if (status == ProcessState.RUNNING)
        {
            status = ProcessState.DONE;
        }
    }

    @Override
    public final List getFiles()
    {
        return files;
    }

    @Override
    public final int getProgress()
    {
        if (status == ProcessState.DONE)
        {
            return 100;
        }

        // Each finished item counts 100/total, and the current item adds its writer progress
        // divided by total. With 4 items, 2 done and the writer at 50, this gives 50 + 12.5,
        // truncated to 62.
        return (int)(100.0F / total * doneCount + writer.getProgress() / (float)total);
    }

    @Override
    public final int getState()
    {
        return status;
    }

    @Override
    public final Exception getError()
    {
        // Reports the error of the latest encoder, or null before any export has created one.
        if (writer != null)
        {
            return writer.getError();
        }
    
        return null;
    }

    @Override
    public final void stop()
    {
        status = ProcessState.CANCELLING;

        // Before export creates a writer, only the status changes.
        if (writer != null)
        {
            writer.stop();
            return;
        }
    }
}
