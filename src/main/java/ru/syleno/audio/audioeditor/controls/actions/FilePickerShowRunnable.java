/*
 * Runs once read permission is granted and shows the prepared FileOpenPanel as the current screen
 * of the cutter's document.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class FilePickerShowRunnable
    implements Runnable
{

    FilePickerShowRunnable(OpenFileClickListener openfileclicklistener, FileOpenPanel fileopenpanel)
    {
        parent = openfileclicklistener;
        dialog = fileopenpanel;
    }

    @Override
    public final void run()
    {
        parent.activity.document.setScreen(dialog);
    }

    private FileOpenPanel dialog;
    private OpenFileClickListener parent;
}
