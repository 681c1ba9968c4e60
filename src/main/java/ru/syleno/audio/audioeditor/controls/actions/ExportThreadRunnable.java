/*
 * Runs on a worker thread. It writes the source audio, limited to the peak editor's current
 * selection, to the chosen path, then copies tags when tag data was read.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.writer.MediaWriter;

// Referenced classes of package ru.syleno.audio.audioeditor.controls.actions:
//            ExportFileClickListener

final class ExportThreadRunnable
    implements Runnable
{

    ExportThreadRunnable(ExportFileClickListener exportfileclicklistener, MediaWriter mediawriter, String s)
    {
        parent = exportfileclicklistener;
        task = mediawriter;
        path = s;
    }

    @Override
    public final void run()
    {
        // The selection is read when the thread runs, not when the export was requested, and it
        // may be null.
        task.write(parent.path, parent.parent.parent.activity.peakEditor.getSelection(), path);
        if(parent.mediaInfo != null)
            try
            {
                parent.callback.writeTags(parent.request.getSelectedFolder(), path);
                return;
            }
            catch(Exception exception)
            {
                // A failure while writing tags is printed and swallowed, which leaves the audio
                // file written without tags.
                exception.printStackTrace();
            }
    }

    private ExportFileClickListener parent;
    private MediaWriter task;
    private String path;
}
