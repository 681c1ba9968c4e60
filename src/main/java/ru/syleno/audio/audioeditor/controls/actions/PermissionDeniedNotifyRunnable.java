/*
 * Runs when write storage permission is refused after an EditorFullGuardClickListener click. It
 * shows an error dialog with message key one, reaching the cutter through two parent links.
 */
package ru.syleno.audio.audioeditor.controls.actions;

// Referenced classes of package ru.syleno.audio.audioeditor.controls.actions:
//            WriteStoragePermissionRunnable

final class PermissionDeniedNotifyRunnable
    implements Runnable
{

    PermissionDeniedNotifyRunnable(WriteStoragePermissionRunnable writestoragepermissionrunnable)
    {
        parent = writestoragepermissionrunnable;
    }

    @Override
    public final void run()
    {
        parent.parent.activity.document.showMessageDialog(parent.parent.activity.stringProvider.getMessage(parent.parent.activity, DirectCutter.messageKeyOne), parent.parent.activity, MessageType.ERROR, AlertType.INFO, null, null);
    }

    private WriteStoragePermissionRunnable parent;
}
