/*
 * Runs when read storage permission is refused while opening a file, and shows an error dialog
 * with message key two.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class PermissionDeniedRunnable
    implements Runnable
{

    PermissionDeniedRunnable(OpenFileClickListener openfileclicklistener)
    {
        parent = openfileclicklistener;
    }

    @Override
    public final void run()
    {
        parent.activity.document.showMessageDialog(parent.activity.stringProvider.getMessage(parent.activity, DirectCutter.messageKeyTwo), parent.activity, MessageType.ERROR, AlertType.INFO, null, null);
    }

    private OpenFileClickListener parent;
}
