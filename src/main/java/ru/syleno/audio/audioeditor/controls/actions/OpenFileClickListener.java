/*
 * Builds a FileOpenPanel limited to the extensions in a decoded comma-separated list. Selection
 * goes to FilePickListener and completion to FileExistenceCheck. The panel is shown only after
 * read storage permission is granted, and a denial shows an error through
 * PermissionDeniedRunnable.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.lang.Permission;
import ru.syleno.audio.audioeditor.util.StringDecoder;

final class OpenFileClickListener
    implements View.OnClickListener
{

    OpenFileClickListener(DirectCutter directcutter)
    {
        activity = directcutter;
    }

    @Override
    public final void onClick(View view)
    {
        FileOpenPanel fileopenpanel = new FileOpenPanel(activity.document, activity);
        fileopenpanel.setFileExtensions(StringDecoder.decode(new byte[] {}).split(","));
        fileopenpanel.setExplorerListener(new FilePickListener(this));
        fileopenpanel.setFinishCallback(new FileExistenceCheck(this));
        activity.document.requestPermission(Permission.READ_EXTERNAL_STORAGE, "android.permission.READ_EXTERNAL_STORAGE", new FilePickerShowRunnable(this, fileopenpanel), new PermissionDeniedRunnable(this));
    }

    final DirectCutter activity;
}
