/*
 * Validates the target chosen in the save footer and starts the export. A missing target, an
 * existing file or a failed probe shows an error dialog. A writable new path starts
 * ExportThreadRunnable on a new thread and shows a progress dialog tied to the same WavWriter.
 * That thread later reads the fields: path is the source, mediaInfo decides whether tags are
 * copied, and callback writes them.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import java.io.File;
import java.io.IOException;

import ru.syleno.audio.audioeditor.lang.FileTaskController;
import ru.syleno.audio.audioeditor.opus.TagEditor;
import ru.syleno.audio.audioeditor.opus.TagInfo;
import ru.syleno.audio.audioeditor.writer.WavWriter;

// Referenced classes of package ru.syleno.audio.audioeditor.controls.actions:
//            ExportRunnable, ExportThreadRunnable

final class ExportFileClickListener
    implements View.OnClickListener
{

    ExportFileClickListener(ExportRunnable exportrunnable, FileSaveFooter filesavefooter, String s, TagInfo taginfo, TagEditor tageditor)
    {
        parent = exportrunnable;
        request = filesavefooter;
        path = s;
        mediaInfo = taginfo;
        callback = tageditor;
    }

    @Override
    public final void onClick(View view)
    {
        // A null full path reaches the else branch, whose message appends the path, so the text
        // ends in "null".
        if(request.getFullPath() != null)
        {
            java.io.File file = new File(FileTaskController.decodePath(request.getFullPath()));
            // An existing file is never overwritten; instead the message's %0 placeholder is
            // replaced with the file name.
            if(!file.exists())
            {
                String s = FileTaskController.decodePath(request.getFullPath());
                java.io.File file1 = new File(FileTaskController.decodePath(s));
                try
                {
                    // Creating the file tests that the path can be written, and false means a file
                    // already exists there. The probe file is deleted again at once, so the writer
                    // starts with no file in place.
                    if(!file1.createNewFile())
                    {
                        parent.parent.activity.document.showMessageDialog((new StringBuilder()).append(parent.parent.activity.stringProvider.getMessage(parent.parent.activity, DirectCutter.messageKeyFive)).append(request.getFullPath()).toString(), request, MessageType.ERROR, AlertType.INFO, null, null);
                        return;
                    }
                    file1.delete();
                    WavWriter wavwriter = new WavWriter();
                    (new Thread(new ExportThreadRunnable(this, wavwriter, s))).start();
                    parent.parent.activity.document.showDialogSimple(wavwriter, parent.parent.activity, parent.parent.activity.stringProvider.getMessage(parent.parent.activity, DirectCutter.messageKeyThree), null, true);
                }
                catch(IOException ioexception)
                {
                    // An IOException from the probe shows message eight with the exception text
                    // and prints the stack trace.
                    parent.parent.activity.document.showMessageDialog((new StringBuilder()).append(parent.parent.activity.stringProvider.getMessage(parent.parent.activity, DirectCutter.messageKeyEight)).append(ioexception.getMessage()).toString(), request, MessageType.ERROR, AlertType.INFO, null, null);
                    ioexception.printStackTrace();
                }
                return;
            }
            parent.parent.activity.document.showMessageDialog(parent.parent.activity.stringProvider.getMessage(parent.parent.activity, DirectCutter.messageKeySeven).replace("%0", file.getName()), null, MessageType.ERROR, AlertType.INFO, null, null);
        } else
        {
            parent.parent.activity.document.showMessageDialog((new StringBuilder()).append(parent.parent.activity.stringProvider.getMessage(parent.parent.activity, DirectCutter.messageKeySix)).append(request.getFullPath()).toString(), request, MessageType.ERROR, AlertType.INFO, null, null);
        }
    }

    final ExportRunnable parent;
    final FileSaveFooter request;
    final String path;
    final TagInfo mediaInfo;
    final TagEditor callback;
}
