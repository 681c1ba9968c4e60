/*
 * Passes the path picked in the file explorer to the cutter's loadFile. The object must be a
 * String or the cast throws ClassCastException, and the index is ignored.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.tools.filexplorers.FileExplorerListener;

final class FilePickListener
    implements FileExplorerListener
{

    FilePickListener(OpenFileClickListener openfileclicklistener)
    {
        parent = openfileclicklistener;
    }

    @Override
    public final void onFileSelected(Object obj, int i)
    {
        String s = (String)obj;
        parent.activity.loadFile(s);
    }

    private OpenFileClickListener parent;
}
