/*
 * Handles a click by comparing decoded strings against "editorFull". The result decides whether to
 * run WriteStoragePermissionRunnable at once or first check the marker regions for length. That
 * runnable switches to an editing toolbar when permission is granted, while an overlong region
 * opens a ConfirmDialog instead.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.lang.Marker;
import ru.syleno.audio.audioeditor.util.StringDecoder;

final class EditorFullGuardClickListener
    implements View.OnClickListener
{

    EditorFullGuardClickListener(DirectCutter directcutter)
    {
        activity = directcutter;
    }

    @Override
    public final void onClick(View view)
    {
        WriteStoragePermissionRunnable writestoragepermissionrunnable = new WriteStoragePermissionRunnable(this);
        // If none of the three decoded strings matches, the click does nothing.
        if("editorFull".equalsIgnoreCase(StringDecoder.decode(new byte[] {})) || "editorFull".equalsIgnoreCase(StringDecoder.decode(new byte[] {})))
        {
            writestoragepermissionrunnable.run();
        } else
        if("editorFull".equalsIgnoreCase(StringDecoder.decode(new byte[] {})))
        {
            Marker amarker[] = (Marker[])activity.markers.toArray(new Marker[activity.markers.size()]);
            // With no markers, the length check is skipped and nothing runs.
            if(amarker != null && amarker.length > 0)
            {
                boolean flag = false;
                // Each region runs from a marker to the next marker in array order, and the last
                // one runs to the document length. The scan stops at the first region longer than
                // sampleRate * 60 * 5 samples, which is 13,230,000 at 44100.
                for(int i = 0; i < amarker.length; i++)
                {
                    long l = amarker[i].getPosition();
                    long l1 = activity.audioDocument.getLength();
                    if(i < amarker.length - 1)
                        l1 = amarker[i + 1].getPosition();
                    if(l1 - l > activity.audioDocument.getSampleRate() * 60 * 5)
                    {
                        flag = true;
                        break;
                    }
                }

                if(flag)
                {
                    ConfirmDialog confirmdialog = new ConfirmDialog(activity.document);
                    activity.document.setScreen(confirmdialog);
                } else
                {
                    writestoragepermissionrunnable.run();
                    return;
                }
            }
        }
    }

    final DirectCutter activity;
}
