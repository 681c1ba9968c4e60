/*
 * Finish callback of the open panel that sets the cutter's edit mode from the outcome. Without a
 * file path, edit mode is turned on and the marker selection and peak view are reset; with a path,
 * edit mode is on only if the file is missing.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import java.io.File;

import ru.syleno.audio.audioeditor.lang.FileTaskController;

final class FileExistenceCheck
    implements Runnable
{

    FileExistenceCheck(OpenFileClickListener openfileclicklistener)
    {
        parent = openfileclicklistener;
    }

    @Override
    public final void run()
    {
        if(parent.activity.filePath != null)
        {
            java.io.File file = new File(FileTaskController.decodePath(parent.activity.filePath));
            parent.activity.setEditMode(!file.exists());
        } else
        {
            parent.activity.setEditMode(true);
            parent.activity.markersList.clearSelection();
            parent.activity.peakEditor.refresh();
        }
    }

    private OpenFileClickListener parent;
}
